/*
 * Empty marker type with no members; an instance carries only its class.
 */
package com.pelrarex.livetver.event;

public class UploadAppEvent {
	//上传appevent
}
