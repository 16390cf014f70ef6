/*
 * Feature flags of a parcours, filled either from a result map through analyseFeature or from
 * integer columns through the setters, where only 1 means on. The stored visit type letter drives
 * all visit queries: "A" is a simple visit, "P" a visit with payment and "F" a visit with both
 * payment and address, all compared ignoring case. A null or unknown letter makes every visit
 * query false.
 */
package dpe.belleRen.bean;

import java.util.HashMap;

public class ParcoursFeatures {
    private boolean payment;
    private boolean ranking;
    private boolean targets;
    private boolean allowTargetEdit;
    private String visitType;

    public ParcoursFeatures() {

    }

    public boolean isPayment() {
        return payment;
    }

    public boolean isRanking() {
        return ranking;
    }

    public boolean isTargets() {
        return targets;
    }

    public boolean isAllowTargetEdit() {
        return allowTargetEdit;
    }

    public boolean isVisitSimple() {
        return ("A".equalsIgnoreCase(visitType));
    }

    public boolean isVisitWithPayment() {
        return ("P".equalsIgnoreCase(visitType)) || ("F".equalsIgnoreCase(visitType));
    }

    public boolean isVisitWithAddress() {
        return ("F".equalsIgnoreCase(visitType));
    }

    public boolean isVisitEnabled() {
        // Simple, payment or address visits all enable visiting, so "A", "P" and "F" give true.
        return isVisitWithAddress() || isVisitSimple() || isVisitWithPayment();
    }

    public String getVisitType() {
        return visitType;
    }

    /**
     * Each value must be a String or null, otherwise the cast throws ClassCastException; a missing
     * key reads as null and leaves that flag false. For example, "target" = "P" with EnablePayment
     * false gives targets false, while "A" gives true regardless.
     */
    public void analyseFeature(HashMap result, boolean EnablePayment) {
        payment = "A".equalsIgnoreCase(((String) result.get("pay")));
        ranking = "A".equalsIgnoreCase(((String) result.get("rank")));
        if ("A".equalsIgnoreCase((String) result.get("target"))) {
            targets = true;
        } else if ("P".equalsIgnoreCase((String) result.get("target"))) {
            // passive targets only count when payment mode is enabled
            targets = EnablePayment;
        } else {
            targets = false;
        }

        // Stored unchanged, so a letter outside A, P and F leaves visiting disabled.
        visitType = (String) result.get("visit");

        allowTargetEdit = "A".equalsIgnoreCase((String) result.get("targetEdit"));
    }

    /**
     * Only 1 turns a flag on; 0 and every other number turn it off, which also holds for the other
     * int setters.
     */
    public void setTarget(int target) {
        this.targets = (target == 1);
    }

    public void setPayment(int payment) {
        this.payment = (payment == 1);
    }

    public void setTargetEdit(int targetEdit) {
        this.allowTargetEdit = (targetEdit == 1);
    }

    public void setRanking(int ranking) {
        this.ranking = (ranking == 1);
    }

    public void setVisitType(String visitType) {
        this.visitType = visitType;
    }
}
