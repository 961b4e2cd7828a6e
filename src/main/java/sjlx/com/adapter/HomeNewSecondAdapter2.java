/*
 * Backs a home-page list whose row 0 is an ad gallery built from list_ad and whose other rows each
 * show one dish entry from list, so adapter position p maps to list index p - 1. Each dish row
 * binds an image, texts and three icons. Their clicks open the login or map screen, open a share
 * panel, or post a collection toggle. A successful toggle writes the server's collection value
 * back into the entry, redraws the list and sends a "first" broadcast. Both lists are kept by
 * reference, so callers that change them must call notifyDataSetChanged.
 */
package sjlx.com.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sjlx.com.Advertisementviewgroup.widget.AdGallery;
import sjlx.com.Advertisementviewgroup.widget.AdGalleryHelper;
import sjlx.com.AmapUtil.ToastUtil;
import sjlx.com.BaiduMapActivity;
import sjlx.com.FirstTopImageActivity;
import sjlx.com.LoginActivity;
import sjlx.com.R;
import sjlx.com.http.WfHttpUtil;
import sjlx.com.http.WfRequestParams;
import sjlx.com.http.WfStringHttpResponseListener;
import sjlx.com.modle.AdSkaiting;
import sjlx.com.modle.HomePagerSecondMap;
import sjlx.com.progressdialog.ShowCProgressDialog;
import sjlx.com.serverl_sjlx.Serverl_SJLX;
import sjlx.com.util.GetPhone;
import sjlx.com.util.ImageDonload;

public class HomeNewSecondAdapter2 extends BaseAdapter {
    private Context context;
    private List<HomePagerSecondMap> list;
    private List<AdSkaiting> list_ad;
    private LayoutInflater inflater;
    private WfHttpUtil httpUtil;

    public HomeNewSecondAdapter2(Context context, List<HomePagerSecondMap> list,List<AdSkaiting> list_ad) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.httpUtil = WfHttpUtil.getInstance(context);
        this.list_ad = list_ad;
    }


    @Override
    public int getCount() {
        // The extra row is the ad header, so an empty dish list still gives a count of 1.
        return list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the header and has no data item; later positions shift down by one, e.g.
        // position 3 returns list.get(2).
        if (position == 0) {
            return null;
        } else {
            return list.get(position - 1);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    ViewHolder holder= null;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            // The header is inflated on every call rather than recycled, and a new gallery helper
            // is built from list_ad each time.
            convertView = inflater.inflate(R.layout.advb, parent, false);
            RelativeLayout adContainer = (RelativeLayout) convertView.findViewById(R.id.ad_container);
            AdGalleryHelper adGalleryHelper = new AdGalleryHelper(context, list_ad, 2000L, true);
            adContainer.addView(adGalleryHelper.getLayout());
            AdGallery adGallery = adGalleryHelper.getAdGallery();
            adGallery.setAdOnItemClickListener(new AdGallery.OnAdItemClickListener() {
                @Override
                public void setItemClick(int position) {
                    Intent intent = new Intent(context, FirstTopImageActivity.class);
                    // This position is the gallery's own click index, which shadows the row
                    // position, so it indexes list_ad.
                    intent.putExtra("img_id", list_ad.get(position).getAd_id());
                    context.startActivity(intent);
                }
            });
        } else {
            holder=new ViewHolder();
            if (convertView == inflater.inflate(R.layout.first_homepager_item, parent, false)) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.first_homepager_item, parent, false);

                holder.img = (ImageView) convertView.findViewById(R.id.homepager_fragment_new_second_item_img);
                holder.img_collection = (ImageView) convertView.findViewById(R.id.homepager_fragment_new_second_item_collection);
                holder.name = (TextView) convertView.findViewById(R.id.homepager_fragment_new_second_item_name);
                holder.comment = (TextView) convertView.findViewById(R.id.homepager_fragment_new_second_item_comment);
                holder.address = (TextView) convertView.findViewById(R.id.homepager_fragment_new_second_item_address);
                holder.price = (TextView) convertView.findViewById(R.id.homepager_fragment_new_second_item_price);
                holder.img_baidumap = (ImageView) convertView.findViewById(R.id.homepager_fragment_new_second_item_baidumap);

                holder.img_share = (ImageView) convertView.findViewById(R.id.homepager_fragment_new_second_item_share);

                convertView.setTag(holder);
            }

        }
        // Only dish rows are bound; the header has no holder fields to fill.
        if (position > 0) {
            HomePagerSecondMap homeList = list.get(position - 1);
            // The image URL is the BASE2 prefix joined to the entry's relative image path.
            ImageDonload.getInstance().setImageRight(Serverl_SJLX.BASE2 + homeList.getItem_img(), holder.img);
            holder.name.setText(homeList.getDishes_name());
            holder.comment.setText(homeList.getDishes_title());
            holder.address.setText(homeList.getShop_address_tag());
            holder.price.setText(homeList.getDishes_price());

            // A tag of "1" means collected and gives the red icon; any other value, null included,
            // gives the white one.
            if ("1".equals(homeList.getCollection_tag())) {
                holder.img_collection.setBackgroundResource(R.drawable.collection_red);
            } else {
                holder.img_collection.setBackgroundResource(R.drawable.collection_white);
            }
            holder.img_collection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty stored phone is treated as logged out, so the user is sent to login
                    // with a toast instead of sending the request.
                    if (TextUtils.isEmpty(GetPhone.getPhone(context))) {
                        Intent intent=new Intent(context,LoginActivity.class);
                        ToastUtil.show(context, "您还没有登录,请先登录");
                        context.startActivity(intent);
                    } else {
                        // The list index is taken from the position captured when the row was
                        // bound.
                        SendCollectRequest(position - 1);
                    }
                }
            });




            // The map icon is coloured only when both latitude and longitude are non-empty;
            // otherwise the grey icon is shown.
            if (!TextUtils.isEmpty(list.get(position - 1).getLatitude()) && !TextUtils.isEmpty(list.get(position - 1).getLongitude())) {
                holder.img_baidumap.setBackgroundResource(R.drawable.map_location);
            } else {
                holder.img_baidumap.setBackgroundResource(R.drawable.map_location_grey);
            }
            holder.img_baidumap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The coordinates are checked again at click time against the current list
                    // entry, not the values seen when the row was bound.
                    if (!TextUtils.isEmpty(list.get(position - 1).getLatitude()) && !TextUtils.isEmpty(list.get(position - 1).getLongitude())) {
                        Intent intent = new Intent(context, BaiduMapActivity.class);
                        intent.putExtra("lo", list.get(position - 1).getLongitude());
                        intent.putExtra("la", list.get(position - 1).getLatitude());
                        context.startActivity(intent);
                    } else {
                        ToastUtil.show(context, "还没有位置信息");
                        v.setBackgroundResource(R.drawable.map_location_grey);
                    }
                }
            });
            holder.img_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row position is converted to a list index before the share panel reads
                    // the entry.
                    showShare(position - 1);
                }
            });

        }
        return convertView;
    }

    /**
     * Caches a dish row's child views and is stored as the row view's tag.
     */
    public class ViewHolder {
        /**
         * 图片
         */
        ImageView img;
        /**
         * 收藏
         */
        ImageView img_collection;
        /**
         * 名字
         */
        TextView name;
        /**
         * 详细评论
         */
        TextView comment;
        /**
         * 应用城市
         */
        TextView address;
        /**
         * 价格
         */
        TextView price;
        /**
         * 百度地图
         */
        ImageView img_baidumap;
        /**
         * 分享
         */
        ImageView img_share;

    }

    /**
     * 分享
     *
     * @param position
     */

    public void showShare(int position) {
        // The argument is a list index, not an adapter position. The title comes from the dish
        // title, the text from the weixin title, and both the image and link URLs get the BASE2
        // prefix. The link also gets "?type=share" appended.
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 自定义分享标题
        oks.setTitle(list.get(position).getDishes_title());
        // 自定义分享文本
        oks.setText(list.get(position).getWeixin_title());
        // 网络图片URL
        oks.setImageUrl(Serverl_SJLX.BASE2+list.get(position).getItem_img());
        // 网友点进链接后，可以看到分享的详细内容的url
        oks.setUrl(Serverl_SJLX.BASE2+list.get(position).getDishes_info() + "?type=share");
        oks.show(context);
    }

    /**
     * The position is a list index. The request sends the entry's item id and the stored phone, so
     * it needs a logged-in phone, which the click handler checks first.
     */
    public void SendCollectRequest(final int position) {
        String url = Serverl_SJLX.SJLX_UpdCollection;
        WfRequestParams params = new WfRequestParams();
        params.put("itemsEntity.item_id", list.get(position).getItem_id());
        params.put("clientEntity.client_phone", GetPhone.getPhone(context));
        httpUtil.post(url, params, new WfStringHttpResponseListener() {
            @Override
            public void onStart() {
                try{
                    // Errors from showing the dialog are swallowed so they cannot stop the
                    // request.
                    ShowCProgressDialog.showCProgressDialog("加载中", context);}catch (Exception e){}
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // If either key is missing, getString throws JSONException, and nothing is
                    // updated or broadcast.
                    String result = jsonObject.getString("result");
                    String collection = jsonObject.getString("collection");
                    if ("200".equals(result)) {
                        // The server's returned value replaces the tag, so the redraw shows
                        // whichever icon the server reports.
                        list.get(position).setCollection_tag(collection);
                        notifyDataSetChanged();
                        Intent intent=new Intent();
                        intent.setAction("first");
                        context.sendBroadcast(intent);
                    }
                    System.out.println(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                try{
                    // The dialog is removed both on finish and on failure, with errors ignored
                    // each time.
                    ShowCProgressDialog.removeCProgressDialog();}catch (Exception e){}
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                try{
                    ShowCProgressDialog.removeCProgressDialog();}catch (Exception e){}
            }
        });
    }
}
