/*
 * Makes the browse dialog's sample control visible once the loaded file list shows at least one
 * usable preview URL. Nothing here ever hides it again.
 */
package jp.co.sydatra.base.ebook.browse;

import android.view.View;

import java.util.EventObject;
import java.util.List;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.FileInformation;
import jp.co.sydatra.base.ebook.listeners.EmptyEbookListener;
import jp.co.sydatra.base.ebook.view.library.browse.BrowseDialogFragment;

public class SampleVisibilityCallback extends EmptyEbookListener {


    public final BrowseDialogFragment dialogFragment;

    public SampleVisibilityCallback(BrowseDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onFileListLoaded(List<FileInformation> fileInformations, int result, String status, EventObject eventObject) {
        // A null or empty list leaves the sample control unchanged.
        if (fileInformations != null && fileInformations.size() > 0) {
            for (FileInformation fileInformation : fileInformations) {
                String[] preview = fileInformation.getUrlArray();
                // A null URL array returns from the whole method, so later files are never
                // checked. With file A holding a null array and file B holding {"u"}, B never
                // makes the sample visible.
                if(preview == null) return;
                // URLs after the first null entry are ignored
                for (String url : preview) {
                    if (url == null) break;
                    dialogFragment.mSample.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
