/*
 * Callback contract for page-program operations, with one method per kind of outcome. The outcomes
 * are single int or string values, loaded programs, program details and file lists, program
 * lifecycle events, and boolean state, enabled and flag changes. Every method also receives a
 * status code, a message and an EventObject.
 */
package jp.co.sydatra.base.ebook.netcallback;

import java.util.EventListener;
import java.util.EventObject;
import java.util.List;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.FileInformation;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.PageProgram;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;

public interface ProgramEventListener extends EventListener {
    /**
     * Carries both an integer value and a separate boolean outcome.
     */
    public void onIntResult(int intResult, boolean bResult, int status, String message, EventObject e);

    public void onNameResult(String nameResult, boolean bResult, int status, String message, EventObject e);

    /**
     * Unlike onNameResult, this method has no boolean outcome, only the string with its status and
     * message.
     */
    public void onStringResult(String stringResult, int status, String message, EventObject e);

    public void onNamedResult(String pageProgramName, boolean bResult, int status, String message, EventObject e);

    public void onProgramLoaded(PageProgram pageProgram, int status, String message, EventObject e);

    public void onProgramDetailLoaded(ProgramDetail programDetail, int status, String message, EventObject e);

    public void onFileListLoaded(List<FileInformation> fileInformationList, int status, String message, EventObject e);

    /**
     * This method and the five after it share one signature, so only the method called tells a
     * saved program apart from a cached, removed, synced, failed or updated one.
     */
    public void onProgramSaved(PageProgram pageProgram, int status, String message, EventObject e);

    public void onProgramCached(PageProgram pageProgram, int status, String message, EventObject e);

    public void onProgramRemoved(PageProgram pageProgram, int status, String message, EventObject e);

    public void onProgramSynced(PageProgram pageProgram, int status, String message, EventObject e);

    public void onProgramFailed(PageProgram pageProgram, int status, String message, EventObject e);

    public void onProgramUpdated(PageProgram pageProgram, int status, String message, EventObject e);

    /**
     * This method and the two after it carry only a boolean together with the status and message.
     */
    public void onStateChanged(boolean bResult, int status, String message, EventObject e);

    public void onEnabledChanged(boolean bEnabled, int status, String message, EventObject e);

    public void onFlagChanged(boolean bResult, int status, String message, EventObject e);
}
