/*
 * Wraps one JSONObject so callers can put and read values without handling JSONException. Writers
 * print a stack trace on failure. Readers return 0, an empty string or an empty list when a key is
 * missing or holds the wrong type.
 */
package com.ixsatix.imp;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LdJson
{
	private JSONObject _jo;

	public LdJson()
	{
		_jo = new JSONObject();
	}

	public void addInt(String k, int v)
	{
		try
		{
			_jo.put(k, v);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	public void addStrBase64(String k, String v)
	{
		try
		{
			// The bytes use the platform default charset and are decoded as UTF-8, so on a UTF-8
			// default the string is unchanged; a null v throws an uncaught NullPointerException.
			byte[] originalData = v.getBytes();

			try {
				v = new String(originalData, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			_jo.put(k, Base64.encode(v.getBytes()));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	public void addStrArr(String k, ArrayList<String> v)
	{
		try
		{
			JSONArray arr = new JSONArray();
			for (int i = 0; i < v.size(); i++) {
				String t = v.get(i);
				arr.put(t);
			}
			_jo.put(k, arr);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	public void addIntArr(String k, ArrayList<Integer> v)
	{
		try {
			JSONArray arr = new JSONArray();
			for (int i = 0; i < v.size();i++) {
				int t = v.get(i);
				arr.put(t);
			}
			_jo.put(k, arr);
		}
		catch (JSONException e)
		{

			e.printStackTrace();
		}
	}


	public void addStr(String k, String v)
	{
		try
		{
			_jo.put(k, v);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	public void addJsonStr(String v)
	{
		try
		{
			// Invalid JSON throws here before any put, so nothing is merged; valid input copies
			// each top-level key and replaces any existing value under that key, e.g. {"a":1}
			// merged into {"a":0,"b":2} gives {"a":1,"b":2}.
			JSONObject t = new JSONObject(v);

			Iterator<String> iter = t.keys();
			while (iter.hasNext())
			{
				String key = iter.next();
				Object value = t.get(key);
				_jo.put(key, value);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	public int getInt(String k)
	{
		// A missing key and a stored 0 both yield 0, so callers cannot tell them apart.
		int ret = 0;
		try
		{
			ret = _jo.getInt(k);
		}
		catch (JSONException e)
		{
			// 不处理异常？
		}
		return ret;
	}

	public double getDouble(String k)
	{
		double ret = 0;
		try
		{
			ret = _jo.getDouble(k);
		}
		catch (JSONException e)
		{
		}
		return ret;
	}

	public String getStr(String k)
	{
		String ret = "";
		try
		{
			ret = _jo.getString(k);
		}
		catch (JSONException e)
		{
		}
		return ret;
	}

	public List<String> getStrArr(String k)
	{
		List<String> ret = new ArrayList<String>();
		try
		{
			if(_jo.has(k))
			{
				// A key holding a non-array throws and gives an empty list; a failure partway
				// returns the elements already added.
				JSONArray arr = _jo.getJSONArray(k);
				for(int i=0;i<arr.length();i++)
				{
					LdUtil.log(arr.getString(i));
					ret.add(arr.getString(i));
				}
			}
		}
		catch (JSONException e)
		{
			LdUtil.log("getStrArr error");
			e.printStackTrace();
		}
		return ret;
	}

	public List<Integer> getIntArr(String k)
	{
		List<Integer> ret = new ArrayList<Integer>();
		try
		{
			if(_jo.has(k))
			{
				JSONArray arr = _jo.getJSONArray(k);
				for(int i=0;i<arr.length();i++)
				{
					ret.add(arr.getInt(i));
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return ret;
	}

	public String getJsonStr()
	{
		return _jo.toString();
	}
}
