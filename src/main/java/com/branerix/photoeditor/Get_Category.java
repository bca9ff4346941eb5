/*
 * Fragment that downloads a category list as XML on a background AsyncTask and shows it in a
 * ListView through a MainCategory adapter. Each Category element becomes one map of six string
 * fields keyed by the constants below. Tapping a row sends an analytics event and, when the host
 * activity is an AttachExample, passes the row's id and name to its toggleit method. The download
 * starts only if Util reports a network connection.
 */
package com.branerix.photoeditor;

import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jaldeno.tool.paint.view.AttachExample;
import com.jaldeno.tool.paint.view.Util;
import com.branerix.photoeditor.utils.MainCategory;
import com.branerix.photoeditor.Util.XMLParser;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Get_Category extends Fragment {
	
	/**
	 * Each key is both the XML child tag name read by the parser and the key in the row map.
	 */
	public static final String KEY_CATEGORY_ID ="CategoryId"; 
	public static final String KEY_CATEGORY_NAME ="CategoryName"; 
	public static final String KEY_ACTIVE_FLAG ="ActiveFlag"; 
	public static final String KEY_CATEGORY_IMAGE ="Image";
	public static final String KEY_PARENT = "Category";
	public static final String KEY_CATEGORY_CREATED = "CreatedOn";
	public static final String KEY_CATEGORY_MODIFIED = "ModifiedOn";
	MainCategory adapterCategory ;
	ProgressBar mProgress;
	ListView mListView;
	static final String URL = "http://categories.example/ImageApp/API/xml_getallcategory.aspx";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		
		View view =  inflater.inflate(R.layout.get_categroy, container, false);
		
		
		mListView = (ListView) view.findViewById(R.id.listView1);
		mProgress = (ProgressBar) view.findViewById(R.id.mprogressBar1);
		
		// Without a connection no task runs, so the list never receives an adapter.
		if(Util.isNetworkAvailable(getActivity()))
		{
			new ParsingCategory().execute();
			
		}
		        
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				// The cast relies on MainCategory returning the row's HashMap from getItem.
				HashMap<String, String> o = (HashMap<String, String>) mListView.getItemAtPosition(arg2);
				
				 EasyTracker easyTracker = EasyTracker.getInstance(getActivity());

				 // The event category is the category name with "category_action" appended, so a
				 // name "Hats" gives "Hatscategory_action".
				 easyTracker.send(MapBuilder
				     .createEvent(o.get(KEY_CATEGORY_NAME)+"category_action",     // Event category (required)
				                  "button_press",  // Event action (required)
				                  o.get(KEY_CATEGORY_NAME),   // Event label
				                  null)            // Event value
				     .build());
				
				
				// Other host activities get only the analytics event from a tap.
				if(getActivity() instanceof AttachExample)
				{
					AttachExample fca = (AttachExample) getActivity();
					fca.toggleit(o.get(KEY_CATEGORY_ID) , o.get(KEY_CATEGORY_NAME));
				}
				
			}
		});
		
		return view;
	}
	
	/**
	 * Runs the download and parse in doInBackground and binds the result in onPostExecute on the
	 * main thread.
	 */
	class ParsingCategory extends AsyncTask<Void, String, ArrayList<HashMap<String, String>>>
	{
		
		 /**
		  * Starts as an empty list, so the task returns an empty list rather than null when
		  * nothing is parsed or the fetch throws.
		  */
		 ArrayList<HashMap<String, String>> Category = new ArrayList<HashMap<String, String>>();

		
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) 
		
		{
			try {
				
			ArrayList<HashMap<String, String>> CategoryList = new ArrayList<HashMap<String, String>>();	
			
			
			XMLParser parser = new XMLParser();
			String xml = parser.getXmlFromUrl(URL); // getting XML from URL
			if(!xml.equals(null))
			{
				Document doc = parser.getDomElement(xml); // getting DOM element

				// Every Category element anywhere in the document yields one map, in document
				// order.
				NodeList nl = doc.getElementsByTagName(KEY_PARENT);
				// looping through all category nodes
				for (int i = 0; i < nl.getLength(); i++) {
					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();
					// Each of the six values is read with XMLParser.getValue from this element
					// under the tag of the same name.
					Element e = (Element) nl.item(i);
					// adding each child node to HashMap key => value

					map.put(KEY_CATEGORY_ID, parser.getValue(e,KEY_CATEGORY_ID ));
					map.put(KEY_CATEGORY_NAME, parser.getValue(e, KEY_CATEGORY_NAME));
					map.put(KEY_ACTIVE_FLAG, parser.getValue(e,KEY_ACTIVE_FLAG ));
					map.put(KEY_CATEGORY_IMAGE, parser.getValue(e, KEY_CATEGORY_IMAGE));
					map.put(KEY_CATEGORY_CREATED, parser.getValue(e, KEY_CATEGORY_CREATED));
					map.put(KEY_CATEGORY_MODIFIED, parser.getValue(e, KEY_CATEGORY_MODIFIED));
					

					// adding HashList to ArrayList
					CategoryList.add(map);
					
					// The field points at the list being filled, so if an exception stops the loop
					// after, say, three elements, those three maps are still returned.
					Category = CategoryList;
				}
		}
		}
				 catch (Exception e)
				{
			e.printStackTrace();
		}		
			return Category;
		}
		
		

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) 
		{
			if (result!= null)
			{
				try{
					
					// An empty result only shows a toast; the progress bar and list visibility are
					// left as they are.
					if(result.size() == 0)
					{
						
						 Toast.makeText(getActivity(),"No Category",Toast.LENGTH_SHORT).show();
					
					}
					else
					{
						// A non-empty result hides the progress bar, shows the list and builds a
						// new adapter over the returned list.
						mProgress.setVisibility(View.INVISIBLE);
						mListView.setVisibility(View.VISIBLE);
						
						adapterCategory = new MainCategory(getActivity(), result);
						mListView.setAdapter(adapterCategory);
					
					}
					
				}
				catch(Exception ex){

					ex.printStackTrace();
				}
				
			}
		}
	}
}
