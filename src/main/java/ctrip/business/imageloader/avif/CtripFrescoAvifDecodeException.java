/*
 * Unchecked exception that the AVIF decoder throws when the native decoder, its size query or a
 * frame decode fails.
 */
package ctrip.business.imageloader.avif;

public class CtripFrescoAvifDecodeException extends RuntimeException{

    public CtripFrescoAvifDecodeException(String message){
        super(message);
    }

    public CtripFrescoAvifDecodeException(String message, Throwable throwable){
        super(message,throwable);
    }

}
