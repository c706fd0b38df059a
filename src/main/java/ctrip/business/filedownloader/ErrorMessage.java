/*
 * Queue message typed ERROR that carries the HttpException which ended the task with the given id.
 */
package ctrip.business.filedownloader;

final class ErrorMessage extends Message {

    private final HttpException mHttpException;

    public ErrorMessage(String taskId, HttpException exception) {
        mHttpException = exception;
        mTaskId = taskId;
    }

    public HttpException getHttpException() {
        return mHttpException;
    }

    @Override
    public int getType() {
        return Type.ERROR;
    }


}
