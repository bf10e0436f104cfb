/*
 * Authenticates a user against the service with an HTTP GET on a background thread and reports the
 * outcome to the caller's Handler as a message whose what is a string resource id. login maps the
 * service's result string to a branch. Success stores the account in MyApp.dataSp, known failures
 * show a dialog that can open a browser page or call register, and anything else is shown as a
 * toast. register repeats the request on the Reset endpoint and stores the same values on success.
 * Each worker thread prepares a Looper so it can show toasts and dialogs.
 */
package com.zalralix.ir.enlighten.biz;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.zalralix.ir.enlighten.MyApp;
import com.zalralix.ir.enlighten.MyHttpClient;
import com.zalralix.ir.enlighten.R;
import com.zalralix.ir.enlighten.constants.Constants;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class LoginBiz {
	/**
	 * get, resp and result are per instance and obj and userId are static, and the worker threads
	 * write all of them, so they hold whatever the latest request left there.
	 */
	private HttpGet get;
	private HttpResponse resp;
	private static JSONObject obj;
	private String result;
	private static String userId;

	/**
	 * Returns at once. The outcome arrives later on handler as success_login, fail or fail_device,
	 * or through register when the user accepts the other-device prompt.
	 */
	public void login(final String username, final String password,
			final String deviceId, final Handler handler, final Context context) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// A Looper on this thread lets Toast and AlertDialog be created here; the loop
				// itself starts at the end of run.
				Looper.prepare();
				// Stays null unless a dialog branch shows one, which decides below whether the
				// looper quits at once or when the dialog is dismissed.
				AlertDialog dialog = null;
				try {
					MyHttpClient httpClient = new MyHttpClient();
					HttpClient client = httpClient.getHttpClient(8000, 8000);

					// Each value is URL-encoded, so a username such as "a&b" is sent as "a%26b"
					// instead of splitting into a new parameter.
					String url = Constants.SERVICE_URL + "Authenticate/?username="
							+ Uri.encode(username) + "&password="
							+ Uri.encode(password) + "&uniqueId="
							+ Uri.encode(deviceId);
					get = new HttpGet(url);

					try {
						resp = client.execute(get);
					} catch (Exception e) {
						// Shows the error here, then rethrows so the outer catch sends fail to the
						// handler.
						Toast.makeText(context, e.getMessage(),
								Toast.LENGTH_SHORT).show();
						throw e;
					}
					// Any status other than 200 skips parsing and sends fail.
					if (resp.getStatusLine().getStatusCode() == 200) {
						String strentity = EntityUtils
								.toString(resp.getEntity());
						obj = new JSONObject(strentity);
						// getString throws when the body has no "result" key, which ends in the
						// outer catch as fail.
						result = obj.getString("result");
						if (result.equals("success")) {
							// Every value is saved before the success message, so the handler can
							// read them from dataSp as soon as it learns of the success.
							MyApp.dataSp.setValue(Constants.ISFIRSTINAPP, false);
							userId = obj.getString("userId");
							MyApp.dataSp.setValue(Constants.USERID, userId);
							MyApp.dataSp.setValue(Constants.USERNAME, username);
							MyApp.dataSp.setValue(Constants.PASSWORD, password);
							MyApp.dataSp.setValue(Constants.DEVICEID, deviceId);
							Log.i("deviceId", "login: " + deviceId);
							Message msg = new Message();
							msg.what = R.string.success_login;
							handler.sendMessage(msg);
						}

						else if (result.equals("fail")) {
							// Wrong credentials: yes opens the password reset page and no just
							// fails, and both paths send fail.
							AlertDialog.Builder builder = new AlertDialog.Builder(
									context);
							builder.setMessage(R.string.fail_password_reset);
							builder.setPositiveButton(R.string.yes,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int id) {
											try {
												String url = "http://www.vendor.example/website/reset";
												Intent intent = new Intent(
														Intent.ACTION_VIEW,
														Uri.parse(url));
												// startActivity can throw when no app handles the
												// link; the catch still sends fail, so the caller is
												// not left waiting.
												context.startActivity(intent);
												Message msg = new Message();
												msg.what = R.string.fail;
												handler.sendMessage(msg);
											} catch (Exception e) {
												Toast.makeText(context,
														R.string.no,
														Toast.LENGTH_SHORT)
														.show();
												Message msg = new Message();
												msg.what = R.string.fail;
												handler.sendMessage(msg);
											}
										}
									});
							builder.setNegativeButton(R.string.no,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
											Message msg = new Message();
											msg.what = R.string.fail;
											handler.sendMessage(msg);
										}
									});
							dialog = builder.show();
						} else if (result.equals("fail: user registered on another device")) {
							// The account is bound to another device, and yes rebinds it to
							// deviceId through register.
							AlertDialog.Builder builder = new AlertDialog.Builder(
									context);
							builder.setMessage(R.string.registered_other_device);
							builder.setPositiveButton(R.string.yes,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											try {
												// register starts its own thread and sends its own
												// result, so this branch sends no message itself.
												register(username, password,
														deviceId, handler,
														context);
											} catch (Exception e) {
												Toast.makeText(context,
														R.string.no,
														Toast.LENGTH_SHORT)
														.show();
											}

										}
									});
							builder.setNegativeButton(R.string.no,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
											Message msg = new Message();
											// fail_device lets the caller tell a declined
											// rebinding apart from a plain failure.
											msg.what = R.string.fail_device;
											handler.sendMessage(msg);
											Toast.makeText(context,
													R.string.fail_login,
													Toast.LENGTH_SHORT).show();
										}
									});
							dialog = builder.show();
						} else if (result.equals("fail: not secure zone member")) {
							// The user is not a zone member; yes opens a verification page with
							// the encoded username in the query, and no fails.
							AlertDialog.Builder builder = new AlertDialog.Builder(
									context);
							builder.setMessage(R.string.not_securezone_member);
							builder.setPositiveButton(R.string.yes,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											try {
												String url = "http://www.vendor.example/secure-zone/verify?t=YOUR_TOKEN_HERE&w_visitor_email="+Uri.encode(username)+"&s=a";
												Intent intent = new Intent(
														Intent.ACTION_VIEW,
														Uri.parse(url));
												context.startActivity(intent);
												Message msg = new Message();
												msg.what = R.string.fail;
												handler.sendMessage(msg);
											} catch (Exception e) {
												Toast.makeText(context,
														R.string.no,
														Toast.LENGTH_SHORT)
														.show();
												Message msg = new Message();
												msg.what = R.string.fail;
												handler.sendMessage(msg);
											}
										}
									});
							builder.setNegativeButton(R.string.no,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
											Message msg = new Message();
											msg.what = R.string.fail;
											handler.sendMessage(msg);
										}
									});
							dialog = builder.show();
						}

						else {
							// Any other result text is shown as it stands and treated as a
							// failure.
							Toast.makeText(context, result, Toast.LENGTH_SHORT)
									.show();
							Message msg = new Message();
							msg.what = R.string.fail;
							handler.sendMessage(msg);
						}
					} else {
						handler.sendEmptyMessage(R.string.fail);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(R.string.fail);
				}
				// The looper serves this thread's dialog and ends with it; without one it ends now.
				if (dialog == null) {
					Looper.myLooper().quit();
				} else {
					// The dismiss callback runs on this thread's looper, so quitting there ends
					// the loop started below.
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						public void onDismiss(DialogInterface d) {
							Looper.myLooper().quit();
						}
					});
				}
				Looper.loop();
			}
		}).start();
	}

	/**
	 * Follows the same request flow as login but on the Reset endpoint, which binds the account to
	 * deviceId. On success it stores the same values and sends success_login; otherwise it sends
	 * fail and shows a toast, and it shows no dialogs.
	 */
	public void register(final String username, final String password,
			final String deviceId, final Handler handler, final Context context) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				Looper.prepare();
				try {
					MyHttpClient httpClient = new MyHttpClient();
					HttpClient client = httpClient.getHttpClient(8000, 8000);

					String url = Constants.SERVICE_URL + "Reset/?username="
							+ Uri.encode(username) + "&password="
							+ Uri.encode(password) + "&uniqueId="
							+ Uri.encode(deviceId);
					get = new HttpGet(url);

					try {
						resp = client.execute(get);
					} catch (Exception e) {
						Toast.makeText(context, e.getMessage(),
								Toast.LENGTH_SHORT).show();
						throw e;
					}
					if (resp.getStatusLine().getStatusCode() == 200) {
						String strentity = EntityUtils
								.toString(resp.getEntity());
						obj = new JSONObject(strentity);
						result = obj.getString("result");
						if (result.equals("success")) {
							MyApp.dataSp.setValue(Constants.ISFIRSTINAPP, false);
							userId = obj.getString("userId");
							MyApp.dataSp.setValue(Constants.USERID, userId);
							MyApp.dataSp.setValue(Constants.USERNAME, username);
							MyApp.dataSp.setValue(Constants.PASSWORD, password);
							MyApp.dataSp.setValue(Constants.DEVICEID, deviceId);
							Log.i("deviceId", "register: " + deviceId);
							Message msg = new Message();
							msg.what = R.string.success_login;
							handler.sendMessage(msg);
						}

						else if (result.equals("fail")) {
							Message msg = new Message();
							msg.what = R.string.fail;
							handler.sendMessage(msg);
							Toast.makeText(context, R.string.fail_login,
									Toast.LENGTH_SHORT).show();

						} else {
							Message msg = new Message();
							msg.what = R.string.fail;
							handler.sendMessage(msg);
							Toast.makeText(context, result, Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						handler.sendEmptyMessage(R.string.fail);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(R.string.fail);
				}
				// No dialog of this thread needs its looper, so it ends at once.
				Looper.myLooper().quit();
				Looper.loop();
			}
		}).start();
	}

	/**
	 * Cancels the shared progress dialog and clears MyApp.progressDialog, so it throws if that
	 * reference is already null.
	 */
	private static void closeProgressDialog() {
		MyApp.progressDialog.cancel();
		MyApp.progressDialog = null;
	}

}
