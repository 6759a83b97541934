package com.pelrarex.livetver.ui.room.view;

/**
 * The texture LiveRender keeps for its GL surface; the native decoder draws into the surface
 * itself (AVDecoder.Draw), so the texture carries no state of its own.
 */
public class Texture2D {
}
