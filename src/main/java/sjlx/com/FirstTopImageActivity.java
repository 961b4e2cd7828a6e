/*
 * Shows a web page in a WebView with JavaScript enabled, with a back button that finishes the
 * activity. The page path comes from the "noticePath" extra and is loaded by initview as soon as
 * the layout is set up. When that extra is absent, GetAdMore also asks the server for the ad named
 * by the "img_id" extra and loads that ad's ad_url, relative to the same base address, into the
 * same WebView. A progress dialog covers that request.
 */
package sjlx.com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import sjlx.com.http.WfHttpUtil;
import sjlx.com.http.WfRequestParams;
import sjlx.com.http.WfStringHttpResponseListener;
import sjlx.com.progressdialog.ShowCProgressDialog;
import sjlx.com.serverl_sjlx.Serverl_SJLX;

public class FirstTopImageActivity extends Activity {


    /*返回*/
    private ImageView back;
    private WebView webview;

    private String img_id;
    /*网络请求框架*/
    private WfHttpUtil httpUtil;

    /*网页*/
    private String noticePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_top_image);
        httpUtil = WfHttpUtil.getInstance(FirstTopImageActivity.this);
        img_id = getIntent().getStringExtra("img_id");

        noticePath = getIntent().getStringExtra("noticePath");

        initview();
        // Only a null noticePath triggers the server request; an empty string is loaded as just
        // the base address.
        if (noticePath == null) GetAdMore();
    }


    @Override
    protected void onResume() {
        super.onResume();
        /*友盟统计*/
        MobclickAgent.onResume(FirstTopImageActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        /*友盟统计*/
        MobclickAgent.onPause(FirstTopImageActivity.this);
    }



    private View.OnClickListener backOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            FirstTopImageActivity.this.finish();
        }
    };

    //初始化界面
    @SuppressLint("SetJavaScriptEnabled")
    private void initview() {
        back = (ImageView)findViewById(R.id.firsttopimage_image_back);
        back.setOnClickListener(backOnClickListener);

        webview = (WebView)findViewById(R.id.firsttopimage_webview);

        webview.getSettings().setJavaScriptEnabled(true);
        webview.removeAllViews();
        // Runs on every start, so when noticePath is null this first load is replaced by the ad
        // page once GetAdMore succeeds.
        webview.loadUrl(Serverl_SJLX.BASE2 + noticePath);

    }




    /*网络访问具体文章信息*/
    private void GetAdMore() {

        /*请求路径*/
        String url = Serverl_SJLX.SJLX_GetOneAd;


        /*请求参数*/
        WfRequestParams params = new WfRequestParams();
        // The ad is chosen by the img_id extra read in onCreate.
        params.put("adEntity.ad_id", img_id);

        /*异步网络请求的数据*/
        httpUtil.post(url, params, new WfStringHttpResponseListener() {

            @Override
            public void onStart() {
                try{
                    ShowCProgressDialog.showCProgressDialog("加载中", FirstTopImageActivity.this);
                }catch (Exception e){

                }
            }

            @SuppressLint("SetJavaScriptEnabled")
            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // ad_url is a path appended to the same base as noticePath; a response without
                    // it throws, and the WebView stays on its current page.
                    String url = jsonObject.getString("ad_url");
                    webview.getSettings().setJavaScriptEnabled(true);
                    webview.removeAllViews();
                    webview.loadUrl(Serverl_SJLX.BASE2 + url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinish() {
                try{
                    ShowCProgressDialog.removeCProgressDialog();
                }catch (Exception e){

                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                try{
                    ShowCProgressDialog.removeCProgressDialog();
                }catch (Exception e){

                }
            }
        });
    }


}
