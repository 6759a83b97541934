package com.pelrarex.live.sdk.lib.view.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns emoji codes in chat text into image spans. The emoji table (res/raw/emoji, one
 * "drawableName,[code]" a line) is read once at start by YayaApplication through getFileText.
 */
public class FaceConversionUtil {

	private static final String TAG = "FaceConversionUtil";

	/** Emojis shown on one page of the emoji panel. */
	public static final int PAGE_SIZE = 20;

	/** An emoji code: text between square brackets. */
	private static final Pattern FACE_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");

	private static FaceConversionUtil mFaceConversionUtil;

	/** Code to drawable name. */
	private final HashMap<String, String> emojiMap = new HashMap<String, String>();
	/** Every emoji of the table, in table order. */
	private final List<ChatEmoji> emojis = new ArrayList<ChatEmoji>();
	/** Pages of PAGE_SIZE emojis for the emoji panel. */
	public final List<List<ChatEmoji>> emojiLists = new ArrayList<List<ChatEmoji>>();

	private Context appContext;

	private FaceConversionUtil() {
	}

	public static FaceConversionUtil getInstace() {
		if (mFaceConversionUtil == null) {
			mFaceConversionUtil = new FaceConversionUtil();
		}
		return mFaceConversionUtil;
	}

	/**
	 * Text with an image span over every known emoji code; unknown codes and plain text stay.
	 */
	public SpannableString getExpressionString(Context context, String str) {
		SpannableString spannableString = new SpannableString(str == null ? "" : str);
		if (str == null || str.length() == 0) {
			return spannableString;
		}
		Matcher matcher = FACE_PATTERN.matcher(str);
		while (matcher.find()) {
			String key = matcher.group();
			String faceName = emojiMap.get(key);
			if (faceName == null) {
				continue;
			}
			int resId = context.getResources().getIdentifier(faceName, "drawable", context.getPackageName());
			if (resId != 0) {
				Drawable drawable = context.getResources().getDrawable(resId);
				int size = faceSize(context);
				drawable.setBounds(0, 0, size, size);
				spannableString.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannableString;
	}

	/**
	 * Same as getExpressionString(Context, String) with the context the table was read with.
	 */
	public SpannableString getExpressionString(String str) {
		if (appContext == null) {
			return new SpannableString(str);
		}
		return getExpressionString(appContext, str);
	}

	/**
	 * The code of one emoji picked in the panel, shown as its image, for appending to an input.
	 */
	public SpannableString addFace(Context context, int imgId, String spannableString) {
		if (spannableString == null || spannableString.length() == 0) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imgId);
		int size = faceSize(context);
		Drawable drawable;
		if (bitmap != null) {
			drawable = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmap, size, size, true));
		} else {
			drawable = context.getResources().getDrawable(imgId);
		}
		drawable.setBounds(0, 0, size, size);
		SpannableString spannable = new SpannableString(spannableString);
		spannable.setSpan(new ImageSpan(drawable), 0, spannableString.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	/**
	 * Reads the emoji table once and builds the code map and the panel pages.
	 */
	public void getFileText(Context context) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (!emojis.isEmpty()) {
			return;
		}
		parseData(readLines(context), context);
	}

	public List<ChatEmoji> getEmojis() {
		return emojis;
	}

	private List<String> readLines(Context context) {
		List<String> lines = new ArrayList<String>();
		try {
			InputStream in = context.getResources().openRawResource(R.raw.emoji);
			BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = br.readLine()) != null) {
				lines.add(line);
			}
			br.close();
		} catch (Exception e) {
			Log.b(TAG, "read emoji table: " + e.getMessage());
		}
		return lines;
	}

	private void parseData(List<String> data, Context context) {
		for (String line : data) {
			String[] parts = line.trim().split(",");
			if (parts.length < 2) {
				continue;
			}
			String faceName = parts[0].trim();
			String code = parts[1].trim();
			int resId = context.getResources().getIdentifier(faceName, "drawable", context.getPackageName());
			if (resId == 0) {
				continue;
			}
			emojiMap.put(code, faceName);
			ChatEmoji emoji = new ChatEmoji();
			emoji.setId(resId);
			emoji.setCharacter(code);
			emoji.setFaceName(faceName);
			emojis.add(emoji);
		}
		int pageCount = (emojis.size() + PAGE_SIZE - 1) / PAGE_SIZE;
		for (int i = 0; i < pageCount; i++) {
			int end = Math.min((i + 1) * PAGE_SIZE, emojis.size());
			emojiLists.add(new ArrayList<ChatEmoji>(emojis.subList(i * PAGE_SIZE, end)));
		}
	}

	private static int faceSize(Context context) {
		return (int) (20 * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
