/*
 * A status plus an optional message for a list load. SUCCESS, RUNNING and FAILED are shared
 * instances, and ListViewModel.isSuccess compares by reference, so only the SUCCESS constant
 * counts as success.
 */
package cn.evvidor.tv.components.list;

public class ListResultState {

    public Status status;

    public String message;


    public static final ListResultState SUCCESS = new ListResultState(Status.SUCCESS);
    public static final ListResultState RUNNING = new ListResultState(Status.RUNNING);
    public static final ListResultState FAILED = new ListResultState(Status.FAILED);


    public ListResultState(Status status, String msg) {
        this.status = status;
        this.message = msg;
    }

    public ListResultState(Status status) {
        this(status, null);
    }

    /**
     * Builds a new FAILED state carrying msg; it is never the FAILED constant itself.
     */
    public static final ListResultState failed(String msg) {
        return new ListResultState(Status.FAILED, msg);
    }

    public enum Status {
        RUNNING, SUCCESS, FAILED
    }
}
