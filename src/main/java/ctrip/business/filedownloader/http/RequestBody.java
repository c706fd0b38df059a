/*
 * Declares an empty final class that has no fields or methods.
 */
package ctrip.business.filedownloader.http;

public final class RequestBody {
}
