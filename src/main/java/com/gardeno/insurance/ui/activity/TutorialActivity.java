/*
 * Lists the organization's tutorial video links and opens a chosen one in whatever app handles it.
 * The list is read synchronously from the organization manager during view setup. It feeds both a
 * count label and the recycler adapter. The adapter's click callback launches a view intent for
 * the item's URL.
 */
package com.gardeno.insurance.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.organization.ISOrganizationManager;
import com.gardeno.insurance.ismodels.organization.datamodel.ISTutorialLinkDataModel;
import com.gardeno.insurance.tools.BusProvider;
import com.gardeno.insurance.ui.adapter.TutorialAdapter;

import java.util.List;

public class TutorialActivity extends AbsToolbarActivity {

    @BindView(R.id.tv_total_tutorials)
    TextView tvTotalTutorials;
    @BindView(R.id.rv_tutorials)
    RecyclerView rvTutorials;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tutorial;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Registers this activity on the shared event bus during view setup.
        BusProvider.getInstance().register(this);
        setToolbarTitle("Tutorial Videos");


        List<ISTutorialLinkDataModel> tutorialLinkDataModels = ISOrganizationManager.sharedInstance().getAllTutorialLinks();
        // The count reflects the list at load time; for example, three links give "3 tutorial
        // video(s) found".
        tvTotalTutorials.setText(tutorialLinkDataModels.size() + " tutorial video(s) found");


        TutorialAdapter tutorialAdapter = new TutorialAdapter(tutorialLinkDataModels, new TutorialAdapter.OnClickRecyclerItem() {
            @Override
            public void showTutorial(ISTutorialLinkDataModel item) {
                // ACTION_VIEW leaves the choice of handler for the parsed URL to the system.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.szUrl)));
            }
        });
        rvTutorials.setLayoutManager(new LinearLayoutManager(this));
        rvTutorials.setAdapter(tutorialAdapter);
    }



}
