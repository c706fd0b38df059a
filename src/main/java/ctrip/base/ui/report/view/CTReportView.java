/*
 * List view for the report options, acting as the view side of the presenter. setDataParams must
 * run after construction: it stores the config, mode and callback, then fills the adapter from
 * config.models or the presenter's built-in list and attaches it. A tapped item first notifies the
 * dialog's listener. onReportSelectedRequest then posts it through the presenter in server mode
 * and hands it to the caller's callback in either mode.
 */
package ctrip.base.ui.report.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.base.ui.report.CTReportConfig;
import ctrip.base.ui.report.CTReportManager;
import ctrip.base.ui.report.model.CTReportModel;
import ctrip.base.ui.report.presenter.CTReportViewPresenter;
import ctrip.base.ui.report.view.adapter.CTReportViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.LayoutIds;
import unnamed.ResourceIds;

/**
 * 1.MVP模式的View层
 * 2.内部包含recyclerView+Adapter实现列表
 */
public class CTReportView extends FrameLayout implements ICTReportView, View.OnClickListener {
    public TextView titleView;
    public View backButton;
    public RecyclerView recyclerView;
    public CTReportViewAdapter adapter;
    public ReportViewListener reportViewListener;
    public CTReportViewPresenter presenter;
    public CTReportConfig config;
    public boolean sendRequest;
    public CTReportManager.CTReportCallback callback;

    public CTReportView(@NonNull Context context) {
        super(context);
        initView();
    }

    public CTReportView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CTReportView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }



    /**
     * Called from every constructor. The adapter is built here but attached to the RecyclerView
     * only in setDataParams.
     */
    public final void initView() {
        presenter = new CTReportViewPresenter();

        // Inflated with attachToRoot true, so the layout's views become children of this
        // FrameLayout.
        View view = LayoutInflater.from(getContext()).inflate(LayoutIds.common_report_view_layout, this, true);
        backButton = view.findViewById(ResourceIds.common_report_back_btn);
        backButton.setOnClickListener(this);
        titleView = (TextView) view.findViewById(ResourceIds.common_report_title_tv);
        setTextPaintBold(titleView);
        recyclerView = (RecyclerView) view.findViewById(ResourceIds.common_report_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        adapter = new CTReportViewAdapter();
        adapter.setOnItemClickListener(new CTReportViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CTReportModel model) {
                // The listener dismisses the dialog before the request and callback run.
                if (reportViewListener != null) {
                    reportViewListener.onItemSelected(model);
                }
                onReportSelectedRequest(model);
            }
        });
    }

    /**
     * Shared parameters for every log call. The map is empty when config is null, and fields that
     * are null are still put as null values.
     */
    public Map getBaseMap(){
        Map map = new HashMap();
        if (config != null) {
            map.put("biztype", config.biztype);
            map.put("contentType", config.contentType);
            map.put("contentId", config.contentId);
            map.put("ext", config.ext);
        }
        return map;
    }
    public int getHeightWithCount(int count) {
        return 0;
    }

    @Override
    public ArrayList<CTReportModel> getReportSourceData() {
        // Any non-null config.models wins, even in server mode. Only null falls back to the
        // presenter's list; an empty list is used as is.
        if (config != null && config.models != null) {
            return config.models;
        }
        return presenter.getReportSourceData();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener.
        if(v == backButton){
            if(reportViewListener != null){
                reportViewListener.onBackBtnClick();
            }
        }
    }


    @Override
    public void onReportSelectedRequest(CTReportModel model) {
        if(sendRequest) {
            presenter.sendReportSelectedRequest(config, model);
        }
        if (callback != null){
            callback.onItemClick(model);
        }
    }

    public void setDataParams(CTReportConfig config, boolean sendRequest, CTReportManager.CTReportCallback callback) {
        // The fields are set before getReportSourceData runs, because it reads config.
        this.config = config;
        this.sendRequest = sendRequest;
        this.callback = callback;

        adapter.setData(getReportSourceData());
        recyclerView.setAdapter(adapter);
    }

    public void setReportViewListener(ReportViewListener reportViewListener) {
        this.reportViewListener = reportViewListener;
    }

    public interface ReportViewListener {
        void onItemSelected(CTReportModel model);
        void onBackBtnClick();
    }

    private static void setTextPaintBold(TextView view){
        TextPaint paint = view.getPaint();
        if(paint != null) {
            // Stroking the glyph outline with width 0.6 thickens the text so it looks bold without
            // a bold typeface.
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(0.6f);
        }
    }

}
