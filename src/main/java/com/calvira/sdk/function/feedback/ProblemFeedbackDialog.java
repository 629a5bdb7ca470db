/*
 * Shows a dialog fragment where the user picks a problem category from a drop-down popup, types a
 * description of up to 100 characters, and submits both to the server. onCreateView builds
 * everything in order: it loads the layout, reads the arguments written by newInstance, injects
 * the annotated widgets and fills the popup list with four fixed categories. Tapping the category
 * row opens the popup, and picking an item copies its name into the category field and closes the
 * popup. The submit button is rate-limited by a static timestamp shared by every instance, and a
 * successful request dismisses the dialog with its animation.
 */
package com.calvira.sdk.function.feedback;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvira.sdk.adapter.base.ProblemFeedbackAdapter;
import com.calvira.sdk.base.toast.ToastUtil;
import com.calvira.sdk.dialog.base.BaseDialogFragment;
import com.calvira.sdk.entity.ProblemFeedbackInfo;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.http.network.NetworkApi;
import com.calvira.sdk.http.network.RequestManager;
import com.calvira.sdk.http.request.QuestionRequest;
import com.calvira.sdk.http.response.DataResponse;
import com.calvira.sdk.manager.ActivityStackManager;
import com.calvira.sdk.resource.Inject;
import com.calvira.sdk.resource.ReflectResource;
import com.calvira.sdk.util.common.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题反馈的弹框
 */
public class ProblemFeedbackDialog extends BaseDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    @Inject("problem_feedback_back")
    private ImageView ivBack;
    @Inject("btn_log_problem_feedback")
    private Button btnproblemfeedback;
    @Inject("et_problem_feedback")
    private TextView etchoose;
    @Inject("et_problem_remark")
    private EditText etprobleminfo;

    @Inject("iv_select")
    private ImageView ivSelect;
    @Inject("ll_problem_feedback")
    private LinearLayout accountLayout;
    @Inject("problem_remark_num")
    private TextView problem_remark_num;

    /**
     * Static, so the two-second submit guard spans all dialog instances in the process.
     */
    private static long lastClickTime;
    private List problemList;
    private List cachedProblems = new ArrayList();
    private String selectedProblemName;
    private PopupWindow popupWindow;
    private View popupView;
    private ListView problemListView;
    private ProblemFeedbackAdapter problemAdapter;
    private int dialogType = 0;
    private String dataTime;
    private String oaid;
    private String feedbackType;
    /**
     * Added to the typed length when the counter label is drawn; it starts at 0.
     */
    private int remarkBaseLength = 0;
    /**
     * Public, so callers can change the length limit that the text watcher enforces.
     */
    public  int maxRemarkLength = 100;
    /**
     * 读取intent里的数据
     */
    private void readIntent() {
        // Arguments are absent when the fragment was not created through newInstance; the fields
        // then keep their defaults (null strings, type 0).
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // These keys must match the ones newInstance writes.
        dataTime = bundle.getString("data_time");
        feedbackType = bundle.getString("feedback_type");
        oaid = bundle.getString("oaid");
        dialogType = bundle.getInt("type");
    }

    private void initProblemList() {
        problemList = buildProblemList();
        problemAdapter = new ProblemFeedbackAdapter(ActivityStackManager.getInstance().getActivity(), problemList);
        problemListView.setAdapter(problemAdapter);
        // The selected name is taken from the adapter item at the tapped position, shown in the
        // category field, and the popup is closed.
        problemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProblemFeedbackInfo item = (ProblemFeedbackInfo) problemAdapter.getItem(position);
                selectedProblemName = item.getProblemName();
                etchoose.setText(selectedProblemName);
                dismissProblemPopup();
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Injection runs against rootView so the annotated fields are set before any listener is
        // attached; the popup layout is inflated separately because it lives in the PopupWindow,
        // not in the dialog.
        ReflectResource.getInstance(ActivityStackManager.getInstance()
                .getActivity()).inject(rootView, this);
        popupView = ReflectResource.getInstance(ActivityStackManager.getInstance()
                .getActivity()).getLayoutView("pop_problem_feedback");
        // The list is looked up inside popupView, so initProblemList depends on this step having
        // run first.
        problemListView = (ListView) ReflectResource.getInstance(ActivityStackManager.getInstance()
                .getActivity()).getWidgetView(popupView, "list");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initView needs rootView, and initProblemList needs the problemListView
        // that initView finds.
        rootView = ReflectResource.getInstance(ActivityStackManager.getInstance()
                .getActivity()).getLayoutView("dialog_log_problem_feedback");
        readIntent();
        initView();
        initProblemList();
        return rootView;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so it only triggers the animated dismissal.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigateBack();
            return true;
        }
        return false;
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        ivBack.setOnClickListener(this);
        btnproblemfeedback.setOnClickListener(this);
        ivSelect.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        // Keeps a live character counter and caps the description length.
        etprobleminfo.addTextChangedListener(new TextWatcher() {
            private CharSequence cs;
            private int selectionStart;
            private int selectionEnd;
            @Override
            public void afterTextChanged(Editable s) {
                // Example: with remarkBaseLength 0 and 37 characters typed, the label reads
                // "37/100".
                int length1 = s.length();
                int length = remarkBaseLength + length1;
                problem_remark_num.setText("" + length + "/100");
                selectionStart = etprobleminfo.getSelectionStart();
                selectionEnd = etprobleminfo.getSelectionEnd();
                // cs is set in onTextChanged, which the framework calls before afterTextChanged,
                // so here it holds the new text. When that text is longer than maxRemarkLength,
                // each pass deletes any selected text plus the character just before the cursor.
                // The trimmed text is then put back into the field and the cursor position is
                // restored.
                if(cs.length()>maxRemarkLength){
                    s.delete(selectionStart-1,selectionEnd);
                    int tempSelection = selectionEnd;
                    etprobleminfo.setText(s);
                    etprobleminfo.setSelection(tempSelection);
                    // A toast is shown whenever the text was trimmed.
                    ToastUtil.showToast(ActivityStackManager.getInstance().getActivity(),"",0);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cs = s;
            }
        });

    }

    @Override
    public void unbindListeners() {
        // Only the click listeners are cleared here; the text watcher added in bindListeners stays
        // attached.
        ivBack.setOnClickListener(null);
        btnproblemfeedback.setOnClickListener(null);
        ivSelect.setOnClickListener(null);
        accountLayout.setOnClickListener(null);
    }

    /**
     * 返回
     */
    private void navigateBack() {
        dismissWithAnimation();
    }

    /***
     * 防止快速点击按钮
     **/
    public static boolean isClickAllowed() {
        // Every call records the time, even a rejected one, so taps that keep coming less than two
        // seconds apart keep being refused. Example: the first call is allowed because
        // lastClickTime starts at 0; taps at 10000, 11500 and 13000 ms then give gaps of 1500 ms
        // each, so the second and third are both refused.
        long time = System.currentTimeMillis();
        long timeDifference = time - lastClickTime;
        lastClickTime = time;
        return timeDifference >= 2000L;
    }

    /**
     * 上传用户反馈到服务器
     */
    private void submitFeedback() {
        // The category field holds the selected problem name, which becomes the request title.
        String userPhoneNum = etchoose.getText().toString().trim();
        String etRemarkInfo = etprobleminfo.getText().toString().trim();
        QuestionRequest request;
        // Validation checks the category first and then the description; each failure shows a
        // toast and sends nothing.
        if (TextUtils.isEmpty(userPhoneNum)) {
            ToastUtil.showToast("问题类型不能为空", ActivityStackManager.getInstance().getActivity());
            return;
        }

        if (TextUtils.isEmpty(etRemarkInfo)) {
            ToastUtil.showToast("问题描述不能为空", ActivityStackManager.getInstance().getActivity());
            return;
        }
        request = new QuestionRequest();
        request.feedbackType = feedbackType;
        request.feedbackTitle = userPhoneNum;
        request.feedbackQuestion = etRemarkInfo;
        // The call is queued on the base dialog's httpClient. Only success dismisses the dialog,
        // so after an error it stays open with its input intact.
        httpClient.addCall(NetworkApi.submitQuestion(request), new RequestManager.ResultCallback<DataResponse>() {
            @Override
            public void onSuccess(DataResponse data) {
                handleResponse(data);
            }

            @Override
            public void onError(XJNetworkException exception) {
            }

            public void handleResponse(DataResponse data) {
                dismissWithAnimation();
            }
        });
    }

    /**
     * All four values are stored as fragment arguments so readIntent can restore them; type
     * becomes dialogType.
     */
    public static ProblemFeedbackDialog newInstance(String feedbackType, String dataTime, String oaid, int type) {
        ProblemFeedbackDialog dialog = new ProblemFeedbackDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("feedback_type", feedbackType);
        bundle.putString("data_time", dataTime);
        bundle.putString("oaid", oaid);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * 展示popwindows
     */
    private void showProblemPopup() {
        // The popup is built once and reused. Its width is the category row's width plus 5 dp and
        // its height is fixed at 160 dp; because the width is read on first opening, the row must
        // already be laid out by then.
        if (popupWindow == null) {
            int width = accountLayout.getWidth() + ScreenUtil.dip2px(ActivityStackManager.getInstance().getActivity(), 5.0f);
            popupWindow = new PopupWindow(popupView, width, ScreenUtil.dip2px(ActivityStackManager.getInstance()
                    .getActivity(), 160.0f), true);
            popupWindow.setOutsideTouchable(true);//点击外部关闭

            Drawable drawable = ReflectResource.getInstance(ActivityStackManager.getInstance()
                    .getActivity()).getDrawable("yl_bg_transparent");//空白处背景

            // A background drawable is set together with outside-touch so that taps outside the
            // popup close it.
            popupWindow.setBackgroundDrawable(drawable);
            popupWindow.setFocusable(true);
        }
        // The popup drops below the category row, shifted 5 dp down, and the adapter is refreshed
        // each time it opens.
        popupWindow.showAsDropDown(accountLayout, 0, ScreenUtil.dip2px(ActivityStackManager.getInstance()
                .getActivity(), 5.0f));
        problemAdapter.notifyDataSetChanged();
    }

    /**
     * 隐藏popwindows
     */
    private void dismissProblemPopup() {
        // Does nothing if the popup has never been opened.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id; ivSelect also gets this listener but has no branch here, so its
        // taps do nothing.
        int id = v.getId();
        if (id == ivBack.getId()) {
            navigateBack();
        } else if (id == accountLayout.getId()) {
            showProblemPopup();
        } else if (id == btnproblemfeedback.getId()) {
            // Submission only proceeds when the two-second guard allows it.
            if (isClickAllowed()) {
                submitFeedback();
            }
        }
    }

    /**
     * The categories are fixed in code with ids "1" to "4", and each call builds a new list.
     */
    public ArrayList buildProblemList() {
        ArrayList problemList = new ArrayList();
        problemList.add(new ProblemFeedbackInfo("1", "登录问题"));
        problemList.add(new ProblemFeedbackInfo("2", "充值问题"));
        problemList.add(new ProblemFeedbackInfo("3", "游戏问题"));
        problemList.add(new ProblemFeedbackInfo("4", "其他问题"));
        return problemList;
    }

    /**
     * Required by the interface; item taps on the popup list are handled by the anonymous listener
     * set in initProblemList.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
