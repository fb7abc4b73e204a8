package com.talsato.zsb2c.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talsato.zsb2c.R;
import com.talsato.zsb2c.model.MessageTwo;

import java.util.ArrayList;
import java.util.List;

/**
 * A Fragment despite its name. It shows five sample messages, and any tap opens
 * MessageTwoActivity.
 */
public class MessageActivity extends Fragment {
	private final String TAG = getClass().getSimpleName();
	private View view;
	private ListView messageLst;
	private List<MessageTwo> list;
	private MessageAdapter adapter;
	private MessageTwo messageTwo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG,"---onCreate(Message)---");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.message, container,false);
		initUI();
		return view;
	}

	/**
	 * 初始化组件
	 */
	public void initUI() {
		messageLst = (ListView) view.findViewById(R.id.message_list);
		list = new ArrayList<MessageTwo>();
		// Five copies of the same fixed sample message.
		for(int i=0;i<5;i++){
			 messageTwo = new MessageTwo("你有一条新的消息，请注意查收！",
					 "2016年5月16日到2016年5月26日，全场特价哦！","示例商城");
			list.add(messageTwo);
		}
		adapter= new MessageAdapter(getActivity(),list);
		messageLst.setAdapter(adapter);
		messageLst.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The tapped position is not passed on, so every row opens the same fixed screen.
				Intent intent = new Intent(getActivity(),MessageTwoActivity.class); 
				startActivity(intent);
			}});
	}
	
	class MessageAdapter extends BaseAdapter{
	    private LayoutInflater inflater;  
	    private List<MessageTwo> lists;  
	    public MessageAdapter(Context context, List<MessageTwo> lists) {
            this.lists = lists;  
            inflater = LayoutInflater.from(context); 
        }  
  
        @Override  
        public int getCount() {  
            return lists.size();  
        }  
  
        @Override  
        public Object getItem(int position) {  
            return lists.get(position);  
        }  
  
        @Override  
        public long getItemId(int position) {  
            return position;  
        }  
  
        @Override  
        public View getView(int position, View convertView, ViewGroup parent) {  
            ViewHolder viewHolder = null;  
            // A new row stores its ViewHolder in its tag, and recycled rows take it back from
            // there.
            if (convertView == null) {  
                viewHolder = new ViewHolder();  
                convertView = inflater.inflate(R.layout.item_list_message,null);  
                viewHolder.message_sl_title = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.message_content = (TextView) convertView.findViewById(R.id.tv_content);
                viewHolder.message_from_name = (TextView) convertView.findViewById(R.id.tv_sendName);
                convertView.setTag(viewHolder);
            } else {  
                viewHolder = (ViewHolder) convertView.getTag();  
            }  
  
            MessageTwo message = lists.get(position);
            viewHolder.message_sl_title.setText("标题：【" + message.getTitle() + "】");
            // Size and colours are set on every bind, so all rows look alike.
            viewHolder.message_sl_title.setTextSize(16);
            viewHolder.message_sl_title.setTextColor(Color.parseColor("#E06F0F"));
            viewHolder.message_from_name.setText("发件人:("+  message.getSendName()+")");
            viewHolder.message_from_name.setTextColor(Color.parseColor("#696969"));
            viewHolder.message_content.setText(message.getContent());
            return convertView;  
        }  
	}
	
	
	/**
	 * Holds the three text views of one row so they are looked up only when the row is inflated.
	 */
	class ViewHolder {  
        public TextView message_sl_title;
        public TextView message_from_name;
        public TextView message_content;
    } 

}
