/*
 * Runs one multipart HTTP POST off the main thread and hands the outcome to a callback.
 * doInBackground passes the first HTTPConfig to post. post turns the parameter map into form
 * parts, sends them and records a numeric state, plus the decoded body on status 200.
 * onPostExecute then checks that a 200 body is a JSON object, changing the state to 205 if it is
 * not, and only then gives the HTTPResult to the IDisposeHttpMsg set at construction. As an
 * AsyncTask, each instance can be executed only once.
 */
package sjlx.com.httphp;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import sjlx.com.gzip.GZip;

public class HttpsPost extends AsyncTask<HTTPConfig,Integer,HTTPResult>
{
	private static final String TAG="HttpsTools";
	private String uid;
	private String upass;
	
	/**
	 * Stores the two strings in fields and keeps the handler that onPostExecute will call.
	 */
	public HttpsPost(String uid,String upass,IDisposeHttpMsg iMsg)
	{
		this.uid=uid;
		this.upass=upass;
		this.iMsg=iMsg;
	}
	/**
	 * Leaves iMsg null, so a finished result is only logged as unhandled.
	 */
	public HttpsPost(){}
	
	public HttpsPost(IDisposeHttpMsg iMsg)
	{
		super();
		this.iMsg=iMsg;
	}
	
	/**
	 * HTTP的回传数据需要需要使用改接口来处理
	 */
	private IDisposeHttpMsg iMsg;

	/**
	 * 
	 * @param myurl
	 *            URL
	 * @param module
	 *            模块名
	 * @param funcationName
	 *            方法名
	 * @param params
	 *            参数
	 */
	private HTTPResult post(String myurl, String module, String funcationName,
			Map<String,Object> params)
	{


		// Only the branches below change the state, so a response other than 200 keeps the
		// constructor's initial state and has no result.
		HTTPResult hr=new HTTPResult();
		HttpPost httpPost = new HttpPost(myurl);

		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		ContentType contentType=ContentType.create("text/plain", "UTF-8");

		builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

		// Connection timeout 10000 ms (10 seconds); a server that stops answering times out after 20 seconds.
		HttpParams httpParams = new BasicHttpParams();
		//设置超时时间
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 20000);
		httpPost.setParams(httpParams);

		// File values are sent as file parts and every other value as UTF-8 text from toString().
		// A null value (a field never filled in) is left out.
		for (Map.Entry<String, Object> entry : params.entrySet())
		{
			if (entry.getValue() == null) continue;
			if (entry.getValue() instanceof File)
			{

				// 如果value是文件
				FileBody fileBody = new FileBody(
						(File) entry.getValue());
				builder.addPart(entry.getKey(), fileBody);

			} else
			{

				StringBody body = new StringBody(entry.getValue().toString(),
						contentType);
				builder.addPart(entry.getKey(), body);

			}

		}

		HttpEntity entity = builder.build();

		httpPost.setEntity(entity);



		// A new client is built for each call, and the finally block shuts its connection manager
		// down whether the request succeeds or throws.
		HttpClient httpClient = new DefaultHttpClient();
		try
		{
			HttpResponse httpResponse = httpClient.execute(httpPost);
			StatusLine statusLine = httpResponse.getStatusLine();
			if (statusLine.getStatusCode() == 200)
			{
				hr.setState(200);
				System.out.println("我成功啦");
				// If reading the body throws, a catch below overwrites the 200 already set: an
				// IOException here ends with state 201 and no result.
				String res=GZip.getJsonStringFromGZIP(httpResponse);
				hr.setResult(res);
			}

		} catch (ClientProtocolException e)
		{
			e.printStackTrace();
			hr.setState(201);


		}catch (ConnectTimeoutException cts){
			// ConnectTimeoutException is an IOException subtype, so it must be caught before
			// IOException for a connect timeout to get its own state, 202.
			cts.printStackTrace();
			hr.setState(202);

		}catch (IOException e)
		{
			e.printStackTrace();
			hr.setState(201);

		}catch(Exception e)
		{
			e.printStackTrace();
			hr.setState(203);
		}finally
		{
			httpClient.getConnectionManager().shutdown();
		}

		return hr;
	}

	@Override
	protected HTTPResult doInBackground(HTTPConfig... params)
	{
		// Only the first config is posted and any others are ignored; executing with no config
		// throws ArrayIndexOutOfBoundsException on the worker thread.
		HTTPConfig hc=params[0];
		return post(hc.getUrl(),hc.getModule(),hc.getFunName(),hc.getParams());

	}
	
	@Override
	protected void onPostExecute(HTTPResult result) 
	{
		// Runs on the main thread after doInBackground; the check comes before the handler call so
		// the handler sees the corrected state.
		if(result.getState()==200)
		{
			JSONTokener jt=new JSONTokener(result.getResult());
			
			try 
			{
				Object jo=jt.nextValue();
				
				if(jo instanceof JSONObject)
				{
					JSONObject rawDatas=(JSONObject)jo;
				}else 
				{
					// A 200 body that parses to something other than an object, such as the array
					// [1,2], is reported as 205; malformed text reaches the same state through the
					// catch.
					result.setState(205);
				}
			} catch (JSONException e) 
			{
				result.setState(205);
				e.printStackTrace();
			}
		}
		
		
		
		if(iMsg!=null)
		{
			iMsg.disposeMsg(result);
		}else 
		{
			Log.w(TAG,"没有对HTTP的回传数据进行处理，是否没有设置IDisposeHttpMsg接口");
		}

		try
		{
			String redRawDatas = result.getResult();
			if(redRawDatas!=null)
			{
				JSONObject rawDatas = new JSONObject(redRawDatas);
			}
		
		}catch(JSONException je)
		{
			je.printStackTrace();
		}
	}
}
