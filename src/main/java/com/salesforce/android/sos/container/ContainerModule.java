/*
 * Supplies the Container used by ContainerManager: none when field services are enabled, otherwise
 * the one returned by AgentController.attach.
 */
package com.salesforce.android.sos.container;

import android.content.Context;

import androidx.annotation.Nullable;

import com.salesforce.android.sos.api.SosConfiguration;
import com.salesforce.android.sos.camera.CameraValidator;
import com.salesforce.android.sos.screen.ScaleManager;
import com.salesforce.android.sos.ui.nonblocking.AgentController;

/**
 * Dependency injection graph for containers
 */
public class ContainerModule {

    @Nullable
    Container provideBaseContainer(Context context, ScaleManager scaleManager,
            SosConfiguration config, CameraValidator cameraValidator) {
        // ContainerManager also skips bus registration in this mode, so its event handlers never
        // run against the missing container.
        if (config.isFieldServicesEnabled()) {
            return null;
        }
        return AgentController.attach(context, scaleManager, config, cameraValidator);
    }
}
