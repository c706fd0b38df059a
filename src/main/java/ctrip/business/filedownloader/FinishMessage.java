/*
 * Queue message typed FINISH, naming the task that completed its download.
 */
package ctrip.business.filedownloader;

final class FinishMessage extends Message {

    public FinishMessage(String taskId) {
        mTaskId = taskId;
    }

    @Override
    public int getType() {
        return Type.FINISH;
    }


}
