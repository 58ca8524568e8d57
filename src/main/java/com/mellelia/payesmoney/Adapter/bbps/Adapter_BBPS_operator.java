package com.mellelia.payesmoney.Adapter.bbps;

/**
 * Only declared as a field type in BBPS; the operator list itself is Adapter_bbps_operator_new.
 */
public class Adapter_BBPS_operator {
}
