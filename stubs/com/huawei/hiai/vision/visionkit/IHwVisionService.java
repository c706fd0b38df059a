// Stand-in for the Huawei HiAI SDK's vision service binder interface (no registry serves the SDK); no such service exists here.
package com.huawei.hiai.vision.visionkit;

import android.graphics.Bitmap;
import android.os.RemoteException;

import com.huawei.hiai.vision.visionkit.internal.AnnotateResult;
import com.huawei.hiai.vision.visionkit.internal.Feature;

public interface IHwVisionService {
    int loadEngine(int engineType) throws RemoteException;

    boolean startEngine(int engineType) throws RemoteException;

    AnnotateResult visionDetectImage(Bitmap bitmap, Feature feature, IVisionCallback callback) throws RemoteException;
}
