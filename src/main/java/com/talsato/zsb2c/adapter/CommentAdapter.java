/*
 * Renders product reviews: each row shows an avatar chosen by row index, a masked reviewer name,
 * the review date, a star rating and an HTML-built body. The body joins the review text, any staff
 * reply and any follow-up reviews with their dates and replies. getView reuses rows through a
 * ViewHolder kept in the view tag and reads from the caller's list, which is held by reference.
 */
package com.talsato.zsb2c.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pgyersdk.crash.PgyCrashManager;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.model.GoodsComment;
import com.talsato.zsb2c.model.Recomment;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.List;

/**
 * 商品评论列表适配器
 */
public class CommentAdapter extends BaseAdapter {
    private List<GoodsComment> commentData;
    private Context            mContext;

    public CommentAdapter(Context mContext, List<GoodsComment> commentData) {
        this.mContext = mContext;
        this.commentData = commentData;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (commentData != null) {
            count = commentData.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        Object obj = null;
        // An index at or past the end gives null instead of throwing.
        if (commentData != null && commentData.size() > position) {
            obj = commentData.get(position);
        }
        return obj;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        long id = 0;
        return id;
    }

    @SuppressLint({"InflateParams", "SimpleDateFormat" })
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Child views are looked up once per inflated row and reused through the tag on recycling.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            RelativeLayout relativeLayout = null;
            // 通过LayoutInflater显示用到的布局文件
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            relativeLayout = (RelativeLayout) layoutInflater.inflate(R.layout.item_list_comment, null);
            viewHolder.headLeft = (ImageView) relativeLayout.findViewById(R.id.img_head_left);
            viewHolder.commentName = (TextView) relativeLayout.findViewById(R.id.txt_commentName);
            viewHolder.commentDate = (TextView) relativeLayout.findViewById(R.id.txt_commentDate);
            viewHolder.commentContent = (TextView) relativeLayout.findViewById(R.id.txt_commentContent);
            viewHolder.commentRaBar = (RatingBar) relativeLayout.findViewById(R.id.ratingBar_commentItem);
            convertView = relativeLayout;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            if (commentData != null && commentData.size() > 0) {
                // 商品评论数据
                GoodsComment itemComment = commentData.get(position);
                if (itemComment != null) {
                    // 显示评论头像
                    if (position == 0) {
                        viewHolder.headLeft.setImageResource(R.drawable.touxiangg);
                    } else if (position == 1) {
                        viewHolder.headLeft.setImageResource(R.drawable.touxiangh);
                    } else if (position == 2) {
                        viewHolder.headLeft.setImageResource(R.drawable.touxiangi);
                    } else if (position == 3) {
                        viewHolder.headLeft.setImageResource(R.drawable.touxianga);
                    } else if (position == 4) {
                        viewHolder.headLeft.setImageResource(R.drawable.touxiangb);
                    } else if (position == 5) {
                        viewHolder.headLeft.setImageResource(R.drawable.touxiangc);
                    } else if (position == 6) {
                        viewHolder.headLeft.setImageResource(R.drawable.touxiangd);
                    } else if (position == 7) {
                        viewHolder.headLeft.setImageResource(R.drawable.touxiange);
                    } else if (position == 8) {
                        viewHolder.headLeft.setImageResource(R.drawable.touxiangf);
                    } else {
                        viewHolder.headLeft.setImageResource(R.drawable.item_list_right_menu_head);
                    }

                    // 显示用户名称
                    String commentName = "匿名";
                    // Masking order is nickname, then email, then an 11-digit phone, else "匿名". A
                    // nickname keeps its first and last characters, e.g. "Alice" gives "A***e";
                    // names of length 2 or less keep only the last, e.g. "Al" gives "*l" and "A"
                    // gives "*A".
                    if (ZsUtils.isNotEmpty(itemComment.getGcom_mbname())) {
                        commentName = itemComment.getGcom_mbname();
                        String mbnameFirst = commentName.substring(0, 1);
                        String mbnameEnd = commentName.substring(commentName.length() - 1,
                            commentName.length());
                        if (commentName.length() > 2) {
                            commentName = mbnameFirst + "***" + mbnameEnd + " （昵称）";
                        } else {
                            commentName = "*" + mbnameEnd + " （昵称）";
                        }
                    } else if (ZsUtils.isNotEmpty(itemComment.getGcom_email())) {
                        commentName = itemComment.getGcom_email();
                        String emailFirst = commentName.substring(0, 1);
                        String emailEnd = commentName.indexOf("@") >= 0 ? commentName.substring(commentName.indexOf("@"),
                            commentName.length()) : "";
                        commentName = emailFirst + "***" + emailEnd + " （邮箱）";
                    } else if (ZsUtils.isNotEmpty(itemComment.getGcom_phone())
                               && itemComment.getGcom_phone().trim().length() == 11) {
                        commentName = itemComment.getGcom_phone().trim();
                        String phoneFirst = commentName.substring(0, 3);
                        String phoneEnd = commentName.substring(7, 11);
                        commentName = phoneFirst + "***" + phoneEnd + " （手机号）";
                    }
                    viewHolder.commentName.setText(commentName);

                    // 评论日期
                    viewHolder.commentDate.setText(itemComment.getGcom_create_time());

                    // 评论内容
                    StringBuffer content = new StringBuffer("");
                    // The reviewer's text is HTML-escaped before being joined with the markup, so
                    // its own tags show as plain text; String.valueOf turns a null content into
                    // "null".
                    content.append(TextUtils.htmlEncode(String.valueOf(itemComment.getGcom_content())));
                    if (ZsUtils.isNotEmpty(itemComment.getReplyData())) {
                        content.append("<br/>"
                                       + "<font color='#C1A276'>[客服回复]：" + itemComment.getReplyData()
                                           .getGcom_content() + "</font>");
                    }
                    // Three line breaks set the follow-up reviews apart from the first review;
                    // each follow-up adds its text, its date, an optional reply and a blank line.
                    if (ZsUtils.isNotEmpty(itemComment.getListRecomment())) {
                        content.append("<br/>");
                        content.append("<br/>");
                        content.append("<br/>");
                        for (Recomment recomment : itemComment.getListRecomment()) {
                            if (ZsUtils.isNotEmpty(recomment)) {
                                content.append("<font color='#393939'>[追加评论]：</font>"
                                               + "<font color='#696969'>" + TextUtils.htmlEncode(String.valueOf(recomment.getGcom_content())) + "</font><br/>");
                                content.append("<font color='#999999'>" + recomment.getGcom_create_time() + "</font><br/>");
                                if (ZsUtils.isNotEmpty(recomment.getReplyData())) {
                                    content.append("<font color='#C1A276'>[客服回复]："
                                                   + recomment.getReplyData().getGcom_content() + "</font><br/>");
                                }
                                content.append("<br/>");
                            }
                        }
                    }
                    viewHolder.commentContent.setText(Html.fromHtml(content.toString()));

                    // 评论星级
                    float commentRaBarFloat = 0.0f;
                    if (ZsUtils.isNotEmpty(itemComment.getGcom_star_score())) {
                        // The score is divided by 20, e.g. 80 gives 4.0 stars and 100 gives 5.0;
                        // an empty score leaves 0.
                        commentRaBarFloat = Float.valueOf(itemComment.getGcom_star_score()) / 20.0f;
                    }
                    viewHolder.commentRaBar.setRating(commentRaBarFloat);
                }
            }

        } catch (NumberFormatException e) {
            PgyCrashManager.reportCaughtException(mContext,e);
        }
        return convertView;
    }

    /**
     * Cached child views of one review row, stored in the row's tag by getView.
     */
    class ViewHolder {

        public ImageView headLeft;

        public TextView  commentName;

        public TextView  commentDate;

        public TextView  commentContent;

        public RatingBar commentRaBar;
    }
}
