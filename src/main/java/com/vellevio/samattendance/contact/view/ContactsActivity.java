/*
 * Lists the users of one department, whose id arrives as the "departmentId" extra, alphabetically
 * under a leading "全部" row, and returns the tapped row's name and id to the caller. The server
 * answer (task 0) goes through buildRows, which turns people into maps with "name", "id" and "py"
 * keys sorted by pinyin. mapList holds the full list and mapListTemp the rows on screen. The
 * search box replaces mapListTemp with the rows whose name contains the text. The side-bar letter
 * jump and item clicks both index into mapListTemp, so positions match what the adapter shows.
 */
package com.vellevio.samattendance.contact.view;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.vellevio.samattendance.MineAppliction;
import com.vellevio.samattendance.action.R;
import com.vellevio.samattendance.action.framework.ActivityBase;
import com.vellevio.samattendance.action.framework.Task;
import com.vellevio.samattendance.action.framework.network.RequestTask;
import com.vellevio.samattendance.workflow.entity.RequestDepartmentModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 打卡通讯录联系人
 * 
 */
public class ContactsActivity extends ActivityBase implements
		SideBarView.OnTouchingLetterChangedListener, AdapterView.OnItemClickListener{
	private SideBarView sideBar;
	private TextView letterTv; 
	private List<PersonEntity> listPersons=new ArrayList<PersonEntity>();
	private ContactsAdapter adapter;
	private ListView mainLv;
	private EditText searchEditText;
	/**
	 * mapList is the full row list and mapListTemp the rows currently shown; they are the same
	 * object until a search runs.
	 */
	private List<Map<String, Object>> mapList, mapListTemp;
	private Button backButton;
	@Override
	protected int setContentViewResId() {
		return R.layout.contact_activitytext;
	}

	@Override
	protected void findWigetAndListener() {
		searchEditText = (EditText) findViewById(R.id.search);
		searchEditText.addTextChangedListener(new ChangeListener());
		backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		mainLv = (ListView) findViewById(R.id.lvContact);
		mainLv.setOnItemClickListener(this);
		mainLv.setTextFilterEnabled(true);
		letterTv = (TextView) findViewById(R.id.letterTv);
		sideBar = (SideBarView) findViewById(R.id.sideBar);
		sideBar.setOnTouchingLetterChangedListener(this);
	}

	@Override
	protected void initData() {
		mapList = new ArrayList<Map<String, Object>>();
		// Aliased so the letter jump and clicks work before any search.
		mapListTemp = mapList;
		adapter = new ContactsAdapter(this, mapList);
		mainLv.setAdapter(adapter);
		taskFindPerson();
	}

	 private Handler _handler=new Handler();  
	 /**
	  * Hides the letter popup; onTouchingLetterChanged reposts it so the letter disappears 200 ms
	  * after the last touch.
	  */
	 private Runnable letterThread=new Runnable() {  
         @Override  
         public void run() {  
             letterTv.setVisibility(View.GONE);  
         }  
     };  
	 
	@Override
	// 对右侧滚动条触摸的监听
	public void onTouchingLetterChanged(String s) {
		letterTv.setText(s);
		letterTv.setVisibility(View.VISIBLE);
		// Removing the pending hide first restarts the 200 ms wait on each new letter.
		_handler.removeCallbacks(letterThread);  
        _handler.postDelayed(letterThread, 200);  
		// A result of 0 means either no match or a match on the first row, and in both cases the
		// list stays where it is.
		if(alphaIndexer(s)>0){
			int position = alphaIndexer(s);
			mainLv.setSelection(position);
		}
	}

	// 根据字母找到对应的切换位置
	public int alphaIndexer(String s) {
		// Scans the shown rows in order and returns the first whose py starts with s. For example,
		// rows with py "a", "bai" and "chen" and s = "c" give 2.
		int position = 0;
		for(int i=0;i<mapListTemp.size();i++){
			String py=(String) mapListTemp.get(i).get("py");
			if(py.startsWith(s)){
				position = i;
				break;
			}
		}
		return position;
	}
	
	// 根据部门id查找员工
	private void taskFindPerson() {
		RequestDepartmentModel model=new RequestDepartmentModel();
		model.setUserId(MineAppliction.user.getUserId());
		model.setDeptId( getIntent().getStringExtra("departmentId"));
		RequestTask task = new RequestTask(this);
		progressDialogFlag = true;
		task.setId(0);
		addTask(task);
		task.execute("searchUserList", model,
				new TypeToken<List<PersonEntity>>() {
				});
	}

	@Override
	public void onPostExecute(Task<?, ?> task, Object[] result) {
		super.onPostExecute(task, result);

		if (checkTaskResult(result)) {
			switch (task.getId()) {
			case 0:
				// buildRows appends to mapList, so it is cleared first to avoid duplicates on
				// repeated results.
				mapList.clear();
				listPersons = (List<PersonEntity>) result[0];
				adapter.setData(buildRows(listPersons));
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Writes each person's pinyin into the entity, then sorts an array copy, so the input list
	 * keeps its order. It appends one row map per person to mapList and finally inserts the "全部"
	 * row at index 0, so it is first whatever the sort gives.
	 */
	private List<Map<String, Object>> buildRows(List<PersonEntity> list) {
		//转拼音 
		PersonEntity[] contactsArray = new PersonEntity[list.size()];
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setPy(PinyinUtils.getAlpha(list.get(i).getName()));
			contactsArray[i] = list.get(i);
		}
		//按拼音排序
		Arrays.sort(contactsArray, new PinyinComparator());
		
		for(PersonEntity contacts : contactsArray){
			Map<String, Object> map=new HashMap<String, Object>();
			map.put("name", contacts.getName());
			map.put("id", contacts.getUserId());
			map.put("py", contacts.getPy());
			mapList.add(map);
		}
		
		//默认首选项
		Map<String, Object> map=new HashMap<String, Object>();
		map.put("name", "全部");
		// This row has no user id, so a click on it returns a null "id" extra.
		map.put("id", null);
		map.put("py", "a");
		mapList.add(0, map);
		
		// Resetting the shown list to the full one discards any earlier search filter.
		mapListTemp=mapList;
		
		return mapList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent();
		// position indexes the rows currently shown, the same list the adapter got, so a click
		// after filtering returns the filtered row.
		intent.putExtra("result", (String)mapListTemp.get(position).get("name"));
		intent.putExtra("id", (String)mapListTemp.get(position).get("id"));
		// Result code 1 carries the chosen row back to the activity that started this one.
		setResult(1, intent);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		if(v == backButton){
			finish();
		}
	}
	
	//查询监听
	class ChangeListener implements TextWatcher {
		String[] temp;
		String tempString = null;
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			Log.d("TEST", "beforeTextChanged");
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Filters the full list by substring match on name, so an empty search matches every
			// row and restores the full list. Each change builds a new list and leaves mapList
			// itself unaltered.
			tempString = searchEditText.getText().toString().trim();
			mapListTemp=new ArrayList<Map<String,Object>>();
			for (int i = 0; i < mapList.size(); i++) {
				if (mapList.get(i).get("name").toString().contains(tempString)) {
					mapListTemp.add(mapList.get(i));
				}
			}
			adapter.setData(mapListTemp);
			adapter.notifyDataSetChanged();
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			Log.d("TEST", "afterTextChanged");
		}
	}
}
