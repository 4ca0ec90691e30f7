package jp.co.sydatra.base.ebook.library.shelf.render;

public class ItemSource implements FlowLayout.ItemAdapter<FlowLayout.LayoutItem> {

    public final PageView owner;

    public ItemSource(PageView ui) {
        this.owner = ui;
    }

    /**
     * The target slot is hidden and the highlight slot is added, so an adapter count of 10 with
     * both set stays 10.
     */
    @Override
    public int getCount() {
        int count = 0;
        if(PageView.getTargetIndex(owner) >= 0) {
            --count;
        }
        if(PageView.getHighlightIndex(owner) >= 0) {
            ++count;
        }
        return count + PageView.getAdapter(owner).getCount();
    }

    /**
     * Positions at or after the target skip it, and positions at or after the highlight step back
     * one. Target 2, highlight 5 and position 6 read item 6.
     */
    @Override
    public FlowLayout.LayoutItem createAt(int position, FlowLayout.LayoutItem recycle) {
        if(position == PageView.getHighlightIndex(owner)) {
            return PageView.getItemMargin(owner);
        } else {
            int offset = 0;
            //Filter self
            if(PageView.getTargetIndex(owner) >= 0 && position >= PageView.getTargetIndex(owner)) {
                ++offset;
            }
            //Transparent to insert
            if(PageView.getHighlightIndex(owner) >= 0 && position >= PageView.getHighlightIndex(owner)) {
                --offset;
            }
            return (FlowLayout.LayoutItem) PageView.getAdapter(owner).createAt(position + offset, recycle);
        }
    }
}
