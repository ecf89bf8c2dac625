/*
 * Sends records to a server in one POST and reads back a single number. Gson turns the list into a
 * JSON array keyed by the records' field names, the body goes out as UTF-8, and the first line of
 * the reply is parsed.
 */
package com.dalrovel.db;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class VisitPoster {

	/**
	 * Posts the records as a JSON array, with DeviceInfo's key names, and returns the number that
	 * the server answers.
	 */
	public static Integer post(String url, ArrayList<DeviceInfo> records) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(6000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(new Gson().toJson(records).getBytes("UTF-8"));
		out.close();
		BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
		String answer = reader.readLine();
		reader.close();
		conn.disconnect();
		// Surrounding whitespace is allowed; a reply line that is not an integer throws
		// NumberFormatException.
		return Integer.valueOf(answer.trim());
	}
}
