/*
 * Sends decode errors reported by the dispatcher base class to the image loader's logging helper,
 * passing the throwable, request and message on unchanged.
 */
package ctrip.business.imageloader;

import ctrip.business.imageloader.util.ImageLoaderLogUtil;

import unnamed.DecodeProducerEventDispatcher;

/**
 * 处理图片无法解码异常
 */
class CustomDecodeProducerEventDispatcher extends DecodeProducerEventDispatcher {

    public CustomDecodeProducerEventDispatcher() {}

    @Override
    public void logDecodeErrorImp(Throwable throwable, String request, String errorMessage) {
        ImageLoaderLogUtil.logImageDecodeError(throwable, request, errorMessage);
    }
}
