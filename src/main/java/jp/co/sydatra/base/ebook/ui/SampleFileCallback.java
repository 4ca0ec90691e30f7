/*
 * Handles the file list returned for a sample request. It records the sample key on the activity
 * and closes the loading dialog, then either starts downloading the first file or shows an error.
 */
package jp.co.sydatra.base.ebook.ui;

import java.util.EventObject;
import java.util.List;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.FileInformation;
import jp.co.sydatra.base.ebook.listeners.EmptyEbookListener;
import jp.co.sydatra.base.ebook.view.SampleActivity;

public class SampleFileCallback
  extends EmptyEbookListener
{
  private final String fileName;
  private final SampleActivity activity;
  private final IndeterminateProgressDialogFragment loadingDialog;
  private final String sampleKey;
  
  public SampleFileCallback(SampleActivity activity, String sampleKey, IndeterminateProgressDialogFragment loadingDialog, String fileName)
  {
    super();
    this.activity = activity;
    this.sampleKey = sampleKey;
    this.loadingDialog = loadingDialog;
    this.fileName = fileName;
  }
  
  @Override
  public void onFileListLoaded(List<FileInformation> files, int status, String errorMessage, EventObject state)
  {
    // The key and the dialog are handled before the status check, so both happen on success and on
    // failure alike.
    this.activity.bookKey = this.sampleKey;
    this.loadingDialog.dismiss();
    if (status == 0)
    {
    	 // Status 0 with files downloads the first URL of the first file, using its handover flag
    	 // and format id. An empty list shows the no-sample message, and any other status shows
    	 // the service's errorMessage.
    	 if(files.size() != 0)
    	 {
         this.activity.startSampleDownload(files.get(0).getUrlArray()[0], this.fileName, files.get(0).isSampleHandover(), files.get(0).getFormatId());
    	 }
    	 else
    	 {
    		 this.activity.showErrorDialog(this.activity.getString(StringResourceIds.sample_is_nothing));
    	 }
    }
    else
    {
    	this.activity.showErrorDialog(errorMessage);
    }
  }
}
