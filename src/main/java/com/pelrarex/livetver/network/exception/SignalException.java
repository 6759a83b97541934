/*
 * Checked exception with an optional message; both constructors pass straight to Exception.
 */
package com.pelrarex.livetver.network.exception;

public class SignalException extends Exception {
	public SignalException(){
		super();
	}
	public SignalException(String string){
		super(string);
	}
}
