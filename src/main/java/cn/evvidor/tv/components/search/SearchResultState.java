/*
 * Result state for a search load: RUNNING, SUCCESS or FAILED. A state built with a message leaves
 * total at 0, and one built with a total leaves message null. runningState and failedState are
 * shared instances, while SearchDataSource builds a new SUCCESS state for each result so that it
 * can carry the total.
 */
package cn.evvidor.tv.components.search;

public class SearchResultState {


    /**
     * Its total is 0, since it is built through the message constructor.
     */
    public static final SearchResultState successState = new SearchResultState(Status.SUCCESS);
    public static final SearchResultState runningState = new SearchResultState(Status.RUNNING);
    public static final SearchResultState failedState = new SearchResultState(Status.FAILED);

    public Status status;
    public String message;
    public int total;

    public SearchResultState(Status status, String message) {
        this.status = status;
        this.message = message;
    }

    public SearchResultState(Status status, int total) {
        this.status = status;
        this.total = total;
    }

    /**
     * Delegates with a null message.
     */
    public SearchResultState(Status status) {
        this(status, null);
    }

    /**
     * Returns a new instance on each call, so each failure carries its own message.
     */
    public static final SearchResultState failed(String msg) {
        return new SearchResultState(Status.FAILED, msg);
    }

    public enum Status {
        RUNNING,
        SUCCESS,
        FAILED
    }
}
