package ctrip.business.systemshare;

/**
 * A file to share through the system share sheet: its URL (remote or a local path) and, when
 * known, the name it is saved and shown under.
 */
public class CTSystemShareParams {

    private final String fileUrl;
    private final String fileName;

    /**
     * Both values are kept unchanged; fileName may be null or empty when the name is not known.
     */
    public CTSystemShareParams(String fileUrl, String fileName) {
        this.fileUrl = fileUrl;
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileName() {
        return fileName;
    }
}
