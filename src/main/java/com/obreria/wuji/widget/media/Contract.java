package com.obreria.wuji.widget.media;

/**
 * The picker screen (presenter: asks for permissions) and its grid (view: told the outcome).
 */
interface Contract {
    interface Presenter {
        void setDataView(View view);

        void requestCamera();

        void requestExternalStorage();
    }

    interface View {
        void onOpenCameraSuccess();

        void onCameraPermissionDenied();
    }
}
