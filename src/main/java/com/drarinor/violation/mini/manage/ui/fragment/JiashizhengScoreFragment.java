/*
 * Shows driving-license scores read from JiashizhengScoreManager as rows of a ListView.
 * onCreateView finds the list and calls loadScores, which passes the stored scores to showScores.
 * showScores turns them into string maps tagged by "type" and builds a new adapter on each call.
 * parseScores converts a response map into score objects, and saveScores stores a list back
 * through the manager.
 */
package com.drarinor.violation.mini.manage.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.BaseFragment;
import com.drarinor.violation.mini.manage.model.JiashizhengScore;
import com.drarinor.violation.mini.manage.model.manager.JiashizhengScoreManager;
import com.drarinor.violation.mini.manage.ui.adapter.JiashizhengScoreAdapter;
import com.drarinor.violation.mini.manage.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JiashizhengScoreFragment extends BaseFragment {
    private static final String TAG = "JiashizhengScoreFragment";
    private ListView scoreList;
    private JiashizhengScoreAdapter scoreAdapter;
    private Activity activity;
    private Context context;
    ProgressDialog progressDialog = null;
    public static final int ITEM_LIMIT = 400;

    public static JiashizhengScoreFragment newInstance() {
        JiashizhengScoreFragment fragment = new JiashizhengScoreFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName(getResources().getString(R.string.fragment_add_car));
        context = getActivity();
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_jiashizheng_score, container, false);
        scoreList = (ListView) rootView.findViewById(R.id.listview_score);
        loadScores();
        return rootView;
    }

    private void loadScores() {
        List<JiashizhengScore> scores = JiashizhengScoreManager.getJiashizhengScore();
        showScores(scores);

    }

    /**
     * Reads the "drivingLicenseScoreList" entry. The local named id holds the "name" value and
     * becomes the owner, amount holds drivingLicenseId and becomes the id, and validtime holds the
     * score. On an exception the error is logged and the scores built so far are returned, so a
     * failure on the third entry still returns the first two. A missing list returns an empty one.
     */
    public List<JiashizhengScore> parseScores(Map<String, Object> respJson) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        List<JiashizhengScore> scores = new ArrayList<JiashizhengScore>();
        try {
            list = (List<Map<String, Object>>) respJson.get("drivingLicenseScoreList");
            for (int i = 0; i < list.size(); i++) {
                Map<String, Object> coupon_json = list.get(i);
                String id = (String) coupon_json.get("name");
                String amount = (String) coupon_json.get("drivingLicenseId");
                String validtime = (String) coupon_json.get("drivingLicenseScore");
                JiashizhengScore score = new JiashizhengScore();
                score.setId(amount);
                score.setOwner(id);
                score.setScore(validtime);
                scores.add(score);
            }

        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }
        return scores;
    }

    public void saveScores(List<JiashizhengScore> scores) {
        JiashizhengScoreManager.setJiashizhengScore(scores);
    }

    /**
     * The first row is always a type "0" map. It is followed by one type "1" map per score,
     * holding the score text, the id and a delete flag of "false". A type "2" row is appended only
     * while fewer than four rows exist: with two scores there are three rows, so it is added; with
     * three scores there are four, so it is not.
     */
    public void showScores(List<JiashizhengScore> scores) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        Map<String, String> data = new HashMap<String, String>();
        data.put("type", "0");
        list.add(data);
        if (scores != null) {
            for (JiashizhengScore js : scores) {
                Map<String, String> addCard = new HashMap<String, String>();
                addCard.put("name", js.getOwner());
                // String concatenation turns a null score into the text "null" followed by the
                // suffix.
                addCard.put("score", js.getScore() + "分");
                addCard.put("id", js.getId());
                addCard.put("delete", "false");
                addCard.put("type", "1");
                list.add(addCard);
            }
        }
        if (4 > list.size()) {
            Map<String, String> addCard = new HashMap<String, String>();
            addCard.put("type", "2");
            list.add(addCard);
        }
        // The row list is built even when the fragment has no context or activity, but in that
        // case the adapter is left unchanged.
        if (context == null || activity == null) {
            return;
        }
        scoreAdapter = new JiashizhengScoreAdapter(getActivity(), R.layout.view_adapter_score_item, list, getActivity());
        scoreList.setAdapter(scoreAdapter);
        scoreAdapter.setParentAdapter(scoreAdapter);
    }

}
