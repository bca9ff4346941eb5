/*
 * Shows the users who liked one image and the comments on it, each in its own list with a count
 * and a spinner. onCreateView builds the views, empty lists and adapters. fetchData then takes the
 * image id from a bundle, resets both counts and lists, and starts two background requests. Each
 * request reports to its own OnTaskCompleted callback. That callback hides its spinner and, only
 * when results are non-empty, swaps in the new list and a fresh adapter. fetchData and
 * fetchnewComment therefore need onCreateView to have run first.
 */
package com.branerix.photoeditor.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.Util.AsyncBackgroundTask;
import com.branerix.photoeditor.Util.UserSession;
import com.branerix.photoeditor.adapter.CommentPageCommentsAdapter;
import com.branerix.photoeditor.adapter.CommentPageLikeImageAdapter;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;
import com.branerix.photoeditor.utils.HorizontalListView;
import com.util.interfacepackage.OnTaskCompleted;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentFragment extends Fragment {

	private String mImageID, mThumbnail;
	View view, main;
	TextView text_likes, text_comments;
	ListView listViewComment;
	HorizontalListView listViewLike;
	LayoutInflater inflater;
	protected String comment, UserID;
	UserSession session;

	CommentPageCommentsAdapter commentAdapter;
	CommentPageLikeImageAdapter likeImageAdapter;

	ProgressBarCircularIndeterminate circleBar1, circleBar2, circleBar3;

	ArrayList<HashMap<String, String>> arrayListComments;
	ArrayList<HashMap<String, String>> arrayListLikes;

	/**
	 * Handles the like-list request. An empty result leaves in place the zero count and empty list
	 * that fetchData set. Exceptions raised inside are printed, not rethrown.
	 */
	private OnTaskCompleted taskLikeList = new OnTaskCompleted() {

		private String Like, Download;

		@Override
		public void onTaskCompleted(ArrayList<HashMap<String, String>> results) {
			try {
				circleBar1.setVisibility(View.GONE);
				if (results.size() != 0) {
					// Clearing first empties the list the previous adapter still holds. Only then
					// is the field pointed at the results and wrapped in a new adapter.
					arrayListLikes.clear();
					arrayListLikes = results;

					// The count is the number of returned rows, so three maps show "3".
					text_likes.setText("" + arrayListLikes.size());

					likeImageAdapter = new CommentPageLikeImageAdapter(
							getActivity(), arrayListLikes);

					listViewLike.setAdapter(likeImageAdapter);// Setting the
																// adapter to
																// the listview
					likeImageAdapter.notifyDataSetChanged();

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Follows the same flow as taskLikeList, but for comments. It is also reused by
	 * fetchnewComment, so a refresh replaces the list and count the same way.
	 */
	public OnTaskCompleted taskCommentList = new OnTaskCompleted() {

		@Override
		public void onTaskCompleted(ArrayList<HashMap<String, String>> results) {
			try {
				circleBar2.setVisibility(View.GONE);
				if (results.size() > 0) {

					arrayListComments.clear();
					arrayListComments = results;

					text_comments.setText("" + arrayListComments.size());

					commentAdapter = new CommentPageCommentsAdapter(
							getActivity(), arrayListComments);

					listViewComment.setAdapter(commentAdapter);

					commentAdapter.notifyDataSetChanged();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Needs onCreateView to have run, because the resets and spinner calls below use its views and
	 * adapters. The spinner calls sit outside the try, so they are not caught.
	 */
	public void fetchData(Bundle bundle) {

		try {

			text_likes.setText("0");
			text_comments.setText("0");
			arrayListComments.clear();
			arrayListLikes.clear();

			commentAdapter.notifyDataSetChanged();
			likeImageAdapter.notifyDataSetChanged();

			// The image id is read from the "USER_ID" key. If this step throws, the catch lets
			// both requests go out with whatever mImageID held before.
			if (!bundle.equals(null)) {
				mImageID = bundle.getString("USER_ID");
				Log.i("ImageId", "" + mImageID);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		new AsyncBackgroundTask(
				getActivity(),
				taskLikeList,
				"http://api.editorservice.example/photoeditorpro/api/xml_imagelikelist.aspx?imageid=",
				mImageID).execute();
		// Each spinner is shown right after its request starts and is hidden only by that
		// request's own callback.
		circleBar1.setVisibility(View.VISIBLE);
		new AsyncBackgroundTask(
				getActivity(),
				taskCommentList,
				"http://api.editorservice.example/photoeditorpro/api/xml_commentlist.aspx?imageid=",
				mImageID).execute();
		circleBar2.setVisibility(View.VISIBLE);

	}

	public void fetchnewComment(String newComment) {
		// Reloads the comment list for the current mImageID through taskCommentList, which
		// replaces the list and count when comments come back.
		new AsyncBackgroundTask(
				getActivity(),
				taskCommentList,
				"http://api.editorservice.example/photoeditorpro/api/xml_commentlist.aspx?imageid=",
				mImageID).execute();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.layout_comment, container, false);

		session = new UserSession(getActivity());
		// getting the user id from session
		UserID = session.getUserDetails().get("id");

		// Both lists start empty, so the adapters built below have data to wrap before any fetch.
		// The callbacks later replace these lists with result lists.
		arrayListComments = new ArrayList<HashMap<String, String>>();
		arrayListLikes = new ArrayList<HashMap<String, String>>();

		inflater = LayoutInflater.from(getActivity());
		listViewComment = (ListView) view.findViewById(R.id.listViewComment);
		listViewLike = (HorizontalListView) view.findViewById(R.id.listViewLike);

		text_likes = (TextView) view.findViewById(R.id.text_likes);
		text_comments = (TextView) view.findViewById(R.id.text_comments);

		circleBar1 = (ProgressBarCircularIndeterminate) view
				.findViewById(R.id.progressBarCircularIndetermininate1);
		circleBar2 = (ProgressBarCircularIndeterminate) view
				.findViewById(R.id.progressBarCircularIndetermininate2);

		listViewComment = (ListView) view.findViewById(R.id.listViewComment);

		commentAdapter = new CommentPageCommentsAdapter(getActivity(),
				arrayListComments);

		listViewComment.setAdapter(commentAdapter);

		likeImageAdapter = new CommentPageLikeImageAdapter(getActivity(),
				arrayListLikes);
		listViewLike.setAdapter(likeImageAdapter);
		// The list takes every touch, so a tap on a liker reaches the photo's own click (the profile) through here.
		listViewLike.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				itemView.findViewById(R.id.circular_imageView).performClick();
			}
		});

		return view;
	}
}
