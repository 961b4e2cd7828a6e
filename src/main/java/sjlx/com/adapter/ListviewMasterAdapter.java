/*
 * Lays out shared posts two per list row: row r shows masterlist entries 2r and 2r + 1, with
 * author details from userlist at the same indices. The two lists must stay parallel, and userlist
 * must be at least as long as masterlist. When the count is odd, the last row hides its second
 * cell. Tapping a cell's author icon opens that author's profile, and tapping the cell opens the
 * post.
 */
package sjlx.com.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import sjlx.com.PersonMasterActivity;
import sjlx.com.R;
import sjlx.com.ShareTextActivity;
import sjlx.com.modle.MasterPublicModle;
import sjlx.com.modle.UserClientInfo;
import sjlx.com.serverl_sjlx.Serverl_SJLX;
import sjlx.com.util.ImageDonloadActivityImage;

public class ListviewMasterAdapter extends BaseAdapter{
    private Context context;
    private List<MasterPublicModle> masterlist;
    private List<UserClientInfo> userlist;
    private LayoutInflater inflater;
    public ListviewMasterAdapter(Context context, List<MasterPublicModle> masterlist, List<UserClientInfo> userlist){
        this.context = context;
        this.masterlist = masterlist;
        this.userlist = userlist;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        // This is ceil(size / 2), e.g. 5 entries give 5 / 2 + 1 = 3 rows and 4 entries give 2
        // rows.
        return masterlist.size() % 2 == 0 ? masterlist.size() / 2 : masterlist.size() / 2 + 1;
    }

    @Override
    public Object getItem(int position) {
        // Only the left-hand entry of the row is returned.
        return masterlist.get(position * 2);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.masterlistview_item, null);
            holder.img1 = (ImageView) convertView.findViewById(R.id.master_grid_item_img);
            //获得窗口管理器
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            //获取分辨率相关信息
            DisplayMetrics outMetrics = new DisplayMetrics();
            //填充分辨率相关信息
            wm.getDefaultDisplay().getMetrics(outMetrics);
            //屏幕宽度
            int with = outMetrics.widthPixels;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.img1.getLayoutParams();
            // Image height is 1.3 times half the screen width minus 30, in integer pixels. For a
            // width of 1080: (540 - 30) * 13 / 10 = 663.
            params.height= ((with / 2) - 30) *13/10;
            holder.img1.setLayoutParams(params);
            holder.comment1 = (TextView) convertView.findViewById(R.id.master_grid_item_comment);
            TextPaint tp = holder.comment1.getPaint();
            // Fake bold draws bold-looking text from the regular font.
            tp.setFakeBoldText(true);
            holder.date1 = (TextView) convertView.findViewById(R.id.master_grid_item_time);
            holder.username1 = (TextView) convertView.findViewById(R.id.master_grid_item_username);
            TextPaint tpt = holder.username1.getPaint();
            tpt.setFakeBoldText(true);
            holder.usericonimg1 = (ImageView) convertView.findViewById(R.id.master_grid_item_usericon_img);
            holder.layout_one = (LinearLayout) convertView.findViewById(R.id.masterlayout_one);

            holder.img2 = (ImageView) convertView.findViewById(R.id.master_grid_item_img_two);
            // The same params object is reused, so both cells get the same computed height.
            holder.img2.setLayoutParams(params);
            holder.comment2 = (TextView) convertView.findViewById(R.id.master_grid_item_comment_two);
            TextPaint tp2 = holder.comment2.getPaint();
            tp2.setFakeBoldText(true);
            holder.date2 = (TextView) convertView.findViewById(R.id.master_grid_item_time_two);
            holder.username2 = (TextView) convertView.findViewById(R.id.master_grid_item_username_two);
            TextPaint tpt2 = holder.username2.getPaint();
            tpt2.setFakeBoldText(true);
            holder.usericonimg2 = (ImageView) convertView.findViewById(R.id.master_grid_item_usericon_img_two);
            holder.layout_two = (LinearLayout) convertView.findViewById(R.id.masterlayout_two);


            convertView.setTag(holder);

        } else {
            // A recycled row reuses its cached holder, and every field is rebound below for the
            // new position.
            holder = (ViewHolder) convertView.getTag();
        }

        MasterPublicModle mpm = masterlist.get(position*2);
        UserClientInfo UCI = userlist.get(position*2);
        ImageDonloadActivityImage.getInstance().setImageRight(Serverl_SJLX.BASE3 + mpm.getShareImg(),holder.img1);
        holder.comment1.setText(mpm.getShareTitle());
        holder.date1.setText(mpm.getInputTime());
        ImageDonloadActivityImage.getInstance().setImageCircle(Serverl_SJLX.BASE3 + UCI.getClientHead(),holder.usericonimg1);
        holder.username1.setText(UCI.getClientName());

        // The data objects are attached as view tags alongside the displayed values.
        holder.comment1.setTag(mpm);
        holder.img1.setTag(mpm);
        holder.date1.setTag(mpm);
        holder.usericonimg1.setTag(UCI);
        holder.username1.setTag(UCI);
        holder.usericonimg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,PersonMasterActivity.class);
                // The index comes from the captured row position and is read from userlist when
                // clicked.
                intent.putExtra("item_id",userlist.get(position*2).getClientId());
                context.startActivity(intent);
            }
        });
        holder.layout_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,ShareTextActivity.class);
                intent.putExtra("share_id",masterlist.get(position*2).getShareId());
                context.startActivity(intent);
            }
        });


        // A second cell exists only if index 2r + 1 is in range; e.g. with 5 entries, row 2 checks
        // 5 < 5, which is false. INVISIBLE rather than GONE keeps the hidden cell's space in the
        // row.
        if(position*2 + 1 < masterlist.size()){
            holder.layout_two.setVisibility(View.VISIBLE);
            MasterPublicModle mpm2 = masterlist.get(position*2 +1);
            UserClientInfo UCI2 = userlist.get(position*2 + 1);
            ImageDonloadActivityImage.getInstance().setImageRight(Serverl_SJLX.BASE3 + mpm2.getShareImg(), holder.img2);
            holder.comment2.setText(mpm2.getShareTitle());
            holder.date2.setText(mpm2.getInputTime());
            ImageDonloadActivityImage.getInstance().setImageCircle(Serverl_SJLX.BASE3 + UCI2.getClientHead(), holder.usericonimg2);
            holder.username2.setText(UCI2.getClientName());

            holder.comment2.setTag(mpm2);
            holder.img2.setTag(mpm2);
            holder.date2.setTag(mpm2);
            holder.usericonimg2.setTag(UCI2);
            holder.username2.setTag(UCI2);
            holder.usericonimg2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonMasterActivity.class);
                    // The second cell's author id comes from the odd index 2r + 1.
                    intent.putExtra("item_id",userlist.get(position*2 + 1).getClientId());
                    context.startActivity(intent);
                }
            });
            holder.layout_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,ShareTextActivity.class);
                    // The second cell opens the post at the same odd index as its author.
                    intent.putExtra("share_id",masterlist.get(position*2 + 1).getShareId());
                    context.startActivity(intent);
                }
            });
        }else{
            holder.layout_two.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    class ViewHolder {
          ImageView img1;
          TextView comment1;
          TextView date1;
          ImageView usericonimg1;
          TextView username1;
          ImageView img2;
          TextView comment2;
          TextView date2;
          ImageView usericonimg2;
          TextView username2;
          LinearLayout layout_one;
          LinearLayout layout_two;
    }
}
