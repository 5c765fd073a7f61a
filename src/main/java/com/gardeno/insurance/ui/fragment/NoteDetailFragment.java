/*
 * Shows one claim note: its comment text and a grid of its attached media. newInstance stores only
 * the task and note ids. onCreate resolves them through ISClaimManager and the task, and goes back
 * when the task or the note cannot be found. onCreateView then fills the views from the resolved
 * note. Each grid cell shows a PDF placeholder, a cached file from OfflineManager, or an image
 * loaded with the current auth token. Taps are reported to the host activity if it implements
 * NoteMediaPreviewListener; that link is captured in onAttach and cleared in onDetach.
 */
package com.gardeno.insurance.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.claim.ISClaimManager;
import com.gardeno.insurance.ismodels.claim.datamodel.ISMediaDataModel;
import com.gardeno.insurance.ismodels.claim.datamodel.ISNoteDataModel;
import com.gardeno.insurance.ismodels.claim.datamodel.ISTaskDataModel;
import com.gardeno.insurance.ismodels.offline.OfflineManager;
import com.gardeno.insurance.ismodels.user.ISUserManager;

import java.io.File;

public class NoteDetailFragment extends BaseFragment{
    public static final String TAG = "NoteDetailFragment";

    private static final String ARG_NOTE_ID = "noteID";
    private static final String ARG_TASK_ID = "taskID";

    /**
     * Cached in onCreate and used later to build the image views in the grid.
     */
    private AppCompatActivity mActivity;
    private ActionBar mActionBar;
    private View mView;

    @BindView(R.id.gridPhotos)
    GridView gridPhotos;

    @BindView(R.id.txtNotes)
    TextView txtNotes;

    private ISTaskDataModel modelTask;
    private ISNoteDataModel note;
    private NoteMediaPreviewListener mediaPreviewListener;

    /**
     * Implemented by the host activity to preview one media item of the note, given by its index
     * in arrayMedia.
     */
    public interface NoteMediaPreviewListener{
        public void onSelectMediaToPreview(ISNoteDataModel note, int position);
    }

    public static NoteDetailFragment newInstance(ISTaskDataModel taskModel, ISNoteDataModel noteModel) {

        NoteDetailFragment fragment = new NoteDetailFragment();

        Bundle bundle = new Bundle();
        // Only ids go into the arguments, and onCreate looks the models up again, so the task and
        // the note must still be known to ISClaimManager at that point.
        bundle.putString(ARG_TASK_ID, taskModel.id);
        bundle.putString(ARG_NOTE_ID, noteModel.id);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (AppCompatActivity) getActivity();

        if(getArguments() != null)
        {
            String taskId = getArguments().getString(ARG_TASK_ID);
            String noteId = getArguments().getString(ARG_NOTE_ID);

            if(taskId == null || noteId == null)
                onBackPressAction();

            modelTask = ISClaimManager.sharedInstance().getTaskById(taskId);

            if(modelTask == null) {
                mActivity.onBackPressed();
                return;
            }

            // onBackPressed does not return from this method, so the missing task returns above.
            note = modelTask.getNoteById(noteId);

            if(note == null) {
                mActivity.onBackPressed();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_note_detail, container, false);
        bindButterKnife(this, mView);

        mActionBar = mActivity.getSupportActionBar();

        if(mActionBar != null) {
            mActionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        }

        initUI();

        return mView;
    }

    private void initUI(){
        // Reads the note that onCreate resolved.
        txtNotes.setText(note.szComments);
        gridPhotos.setAdapter(new BaseAdapter(){

            @Override
            public int getCount() {
                // A note with no media list shows an empty grid.
                if(note.arrayMedia != null){
                    return note.arrayMedia.size();
                }

                return 0;
            }

            @Override
            public Object getItem(int i) {
                return note.arrayMedia.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {

                // The passed-in view is not reused, so every call builds a new ImageView for the
                // cell.
                ImageView imageView = new ImageView(mActivity);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ISMediaDataModel mediaModel = note.arrayMedia.get(i);

                // PDF media never load a bitmap and always show the placeholder drawable.
                if(mediaModel.enumMimeType == ISUtilsGeneral.ISEnumMediaMimeType.PDF)
                    imageView.setImageResource(R.drawable.placeholder_pdf);
                else
                {

                    // Prefer the cached file on disk, otherwise load it from the network
                    File image = OfflineManager.sharedInstance().loadImageFromDisk(mediaModel.mediaId, mediaModel.enumMimeType);

                    if(image != null && image.exists()){
                        Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath());
                        imageView.setImageBitmap(bitmap);
                    }else {
                        // Only when no cached file exists on disk does the model load the image
                        // with the current auth token.
                        String authToken = ISUserManager.sharedInstance().authToken;
                        mediaModel.showToImageView(imageView, authToken);
                    }
                }

                // The lambda keeps the cell index, which onClickImage passes on as the position in
                // arrayMedia.
                imageView.setOnClickListener((v)-> onClickImage(i));

                return imageView;
            }
        });
    }

    private void onClickImage(int position){

        Log.d("Note", String.format("Clicked Note image : %d", position));

        if(mediaPreviewListener != null) {
            mediaPreviewListener.onSelectMediaToPreview(this.note, position);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // If the host does not implement the interface, the listener stays null and image taps are
        // only logged.
        if(context instanceof NoteMediaPreviewListener) {
            mediaPreviewListener = (NoteMediaPreviewListener) context;
        }
    }

    @Override
    public void onDetach() {
        // Cleared so the fragment holds no reference to the activity once it is detached.
        mediaPreviewListener = null;
        super.onDetach();
    }
}
