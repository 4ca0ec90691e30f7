/*
 * Gives each of the sixteen ProgramEventListener callbacks it declares an empty body, so a caller
 * can subclass it and override only the events it needs. Every method ignores its arguments,
 * returns nothing and keeps no state, so an override that calls super gains no behavior. A plain
 * instance can stand in where a listener is required but no reaction to the result is wanted.
 */
package jp.co.sydatra.base.ebook.listeners;

import java.util.EventObject;
import java.util.List;

import jp.co.sydatra.base.ebook.netcallback.ProgramEventListener;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.FileInformation;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.PageProgram;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;

/**
 * ProgramEventListenerのオブジェクト作成を簡便化するための空のリスナー
 */
public class EmptyEbookListener implements ProgramEventListener {
    /**
     * Receives only the success flag plus the shared action id, message and event; a subclass must
     * override this to see any state change.
     */
    @Override
    public void onStateChanged(boolean success, int actionid, String message, EventObject event) {

    }

    /**
     * Both onNamedResult and onNameResult take a string, a success flag and the shared trailing
     * arguments, so a subclass must override the one its caller actually invokes.
     */
    @Override
    public void onNamedResult(String name, boolean sucesss, int actionid, String message, EventObject event) {

    }

    @Override
    public void onIntResult(int result, boolean success, int actionid, String message, EventObject event) {

    }

    @Override
    public void onProgramLoaded(PageProgram program, int actionid, String message, EventObject event) {

    }

    @Override
    public void onProgramDetailLoaded(ProgramDetail detail, int actionid, String message, EventObject event) {

    }

    @Override
    public void onNameResult(String result, boolean success, int actionid, String message, EventObject event) {

    }

    /**
     * The list is not read here, so an override decides for itself how to treat a null or empty
     * list.
     */
    @Override
    public void onFileListLoaded(List<FileInformation> list, int actionid, String message, EventObject event) {

    }

    @Override
    public void onProgramSaved(PageProgram program, int actionid, String message, EventObject event) {

    }

    @Override
    public void onProgramCached(PageProgram program, int actionid, String message, EventObject event) {

    }

    @Override
    public void onStringResult(String result, int actionid, String message, EventObject event) {

    }

    @Override
    public void onProgramRemoved(PageProgram program, int actionid, String message, EventObject event) {

    }

    @Override
    public void onFlagChanged(boolean flag, int actionid, String message, EventObject event) {

    }

    @Override
    public void onProgramUpdated(PageProgram program, int actionid, String message, EventObject event) {

    }

    @Override
    public void onEnabledChanged(boolean enabled, int actionid, String message, EventObject event) {

    }

    /**
     * A failed program is reported through this separate callback rather than a false flag, so an
     * override of a save, cache or sync callback alone will not see failures.
     */
    @Override
    public void onProgramFailed(PageProgram program, int actionid, String message, EventObject event) {

    }

    @Override
    public void onProgramSynced(PageProgram program, int actionid, String message, EventObject event) {

    }
}
