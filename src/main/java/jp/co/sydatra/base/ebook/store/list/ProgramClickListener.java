/*
 * Binds one list row's click to the Program shown in it. The click is forwarded to
 * ProgramListAdapter.onProgramClick, which opens that program's detail page in the store.
 */
package jp.co.sydatra.base.ebook.store.list;

import android.view.View;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Program;

/**
 * 書籍項目のクリックを一覧アダプターに通知するリスナーです。
 */
public class ProgramClickListener implements View.OnClickListener {

    public final ProgramListAdapter adapter;
    public final Program program;

    public ProgramClickListener(ProgramListAdapter adapter, Program program) {
        this.adapter = adapter;
        this.program = program;
    }

    @Override
    public void onClick(View view) {
        ProgramListAdapter.onProgramClick(this.adapter, this.program);
    }
}
