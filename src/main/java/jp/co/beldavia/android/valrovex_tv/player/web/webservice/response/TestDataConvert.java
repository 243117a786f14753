/*
 * Loads JSON test data from an activity's assets and turns it into response objects with Gson,
 * using one static method per target type. Each method opens the named asset into the shared
 * static stream field, sizes a byte array from available() and reads into it. It then decodes the
 * bytes as UTF-8 and passes the text to Gson.fromJson. On an IOException the stack trace is
 * printed and the method returns null. Three of the methods also print the parsed object's
 * toString to standard output.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import android.app.Activity;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;

/**
 * <pre>
 * テストデータをjson→オブジェクトに変換するためのクラス
 * </pre>
 */
public final class TestDataConvert {
	
	private static InputStream fin;
	
	/**
	 * Private constructor, so the class is used through its static methods rather than instances.
	 */
	private TestDataConvert() {
		
	}
	
	public static API001_01 readdata (String assetDataname, Activity activity) {

		// Returns null for a null activity before touching the assets.
		if (activity == null) {
			return null; 
		}
		API001_01  ResponseBody = null;
		
		try {
			fin = activity.getAssets().open(assetDataname);

			int size = fin.available();
			byte[] buffer = new byte[size];
			fin.read(buffer);
			String text = new String(buffer, "UTF-8");
			Gson gson = new Gson();
			// By default, Gson fills API001_01 by matching JSON keys to its field names and
			// ignores keys that have no matching field.
			ResponseBody = gson.fromJson(text, API001_01.class);

		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return ResponseBody;
	}
	
		public static API058_01 readdata05801 (String assetDataname, Activity activity) {

		 API058_01  ResponseBody = null;

		try {
			fin = activity.getAssets().open(assetDataname);

			int size = fin.available();
			byte[] buffer = new byte[size];
			fin.read(buffer);
			String text = new String(buffer, "UTF-8");
			Gson gson = new Gson();
			ResponseBody = gson.fromJson(text, API058_01.class);
			String bodyTest = ResponseBody.toString();
			System.out.println(bodyTest);

		} catch (IOException e) {
			e.printStackTrace();
		}

		return ResponseBody;
	}

		public static API061_01 readdata06101 (String assetDataname, Activity activity) {

			API061_01  ResponseBody = null;

			try {
				fin = activity.getAssets().open(assetDataname);

				int size = fin.available();
				byte[] buffer = new byte[size];
				fin.read(buffer);
				String text = new String(buffer, "UTF-8");
				Gson gson = new Gson();
				ResponseBody = gson.fromJson(text, API061_01.class);
				String bodyTest = ResponseBody.toString();
				System.out.println(bodyTest);

			} catch (IOException e) {
				e.printStackTrace();
			}

			return ResponseBody;
		}

	public static API011_12 readdata1 (String assetDataname, Activity activity) {

		API011_12  ResponseBody = null;

		try {
			fin = activity.getAssets().open(assetDataname);

			int size = fin.available();
			byte[] buffer = new byte[size];
			fin.read(buffer);
			String text = new String(buffer, "UTF-8");
			Gson gson = new Gson();
			ResponseBody = gson.fromJson(text, API011_12.class);

			String bodyTest = ResponseBody.toString();
			System.out.println(bodyTest);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return ResponseBody;
	}
}
