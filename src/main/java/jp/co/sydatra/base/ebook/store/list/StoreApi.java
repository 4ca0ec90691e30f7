package jp.co.sydatra.base.ebook.store.list;

/**
 * The requests of the store's purchase steps that a store dialog confirms: the page a step goes
 * on to (ChainedStepListener) and the result an action page answers with (ApplyActionListener).
 */
public class StoreApi {

    public static class PurchaseParams {
        public String url;
    }

    public static class Response {

        public static class Result {
            public String url;
        }
    }
}
