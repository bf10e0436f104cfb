/*
 * Reports a user's position to the service's LogUsage endpoint with a blocking HTTP GET on the
 * calling thread. It sets Constants.SENDSUCCESS when the service answers success and shows a toast
 * either way. Every exception is printed and swallowed, so callers learn nothing beyond that flag.
 */
package com.zalralix.ir.enlighten.biz;

import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import com.zalralix.ir.enlighten.MyHttpClient;
import com.zalralix.ir.enlighten.constants.Constants;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class SendDateChangeBiz {
	private Context context;
	private HttpClient client;
	private HttpGet get;
	private HttpResponse resp;
	private JSONObject obj;
	public SendDateChangeBiz(Context context) {
		this.context=context;
	}
	public void sendDate(String userId,Location location) {
		try {
			// A null location throws here and ends in the catch like any other error.
			Log.i("begin==", "begin"+location.getLatitude()+"/"+location.getLongitude());
			MyHttpClient httpClient = new MyHttpClient();
			client=httpClient.getHttpClient(8000, 8000);
			// Latitude and longitude are appended as Java doubles, so 52.5 becomes "52.5"; userId
			// is appended unencoded, as given.
			String url = Constants.SERVICE_URL + "LogUsage/?userId="+userId+"&latitude="+location.getLatitude()+"&longitude="+location.getLongitude();
        	get = new HttpGet(url);
        	resp = client.execute(get);
        	// A non-200 status is dropped without a message, leaving SENDSUCCESS unchanged.
        	if(resp.getStatusLine().getStatusCode()==200){
        		String str=EntityUtils.toString(resp.getEntity());
        		obj=new JSONObject(str);
        		String result=obj.getString("result");
        		if (result.equals("success")) {
					// Only ever set to true here; nothing in this class resets it.
					Constants.SENDSUCCESS=true;
					Log.i("send==", "success");
					Toast.makeText(context, "location success", Toast.LENGTH_SHORT).show();
				}
        		else {
					Log.i("send==", "failed");
					Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
				}
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
