/*
 * Unwraps a JSON object whose "Userdetail" key holds a nested Datamodel_get_dth_plan, which is
 * returned by getDthPlans.
 */
package com.mellelia.payesmoney.Model;

import com.google.gson.annotations.SerializedName;

public class Datamodel_dth_user {

    @SerializedName("Userdetail")
    private Datamodel_get_dth_plan DthPlans;

    public Datamodel_get_dth_plan getDthPlans() {
        return DthPlans;
    }

    public void setDthPlans(Datamodel_get_dth_plan dthPlans) {
        DthPlans = dthPlans;
    }
}
