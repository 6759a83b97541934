package com.pelrarex.live.sdk.lib.view.face;

/**
 * One emoji of the emoji table: its drawable id, its code in chat text (e.g. "[f01]") and the
 * drawable name it was read with.
 */
public class ChatEmoji {

	/** Drawable resource id of the emoji image. */
	private int id;
	/** The code that stands for the emoji in a chat line. */
	private String character;
	/** Drawable name from the emoji table. */
	private String faceName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCharacter() {
		return character;
	}

	public void setCharacter(String character) {
		this.character = character;
	}

	public String getFaceName() {
		return faceName;
	}

	public void setFaceName(String faceName) {
		this.faceName = faceName;
	}

	@Override
	public String toString() {
		return "ChatEmoji{id=" + id + ", character=" + character + ", faceName=" + faceName + "}";
	}
}
