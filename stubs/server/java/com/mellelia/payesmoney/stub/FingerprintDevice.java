// Stand-in for the fingerprint device and its RD-service app (the UIDAI registered-device service
// that a scanner's maker installs), which this machine lacks. Like the server, it is on the test
// class path only and is not part of the app. Given the capture intent the app starts (action
// in.gov.uidai.rdservice.fp.CAPTURE, extra PID_OPTIONS), it builds the answer the service app
// returns: an Intent with extra PID_DATA, a PidData XML made from the PidOptions it was sent.
package com.mellelia.payesmoney.stub;

import android.content.Intent;

import java.util.Base64;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FingerprintDevice {
    public static final String CAPTURE = "in.gov.uidai.rdservice.fp.CAPTURE";
    static final Random random = new Random();

    private FingerprintDevice() {
    }

    /** A good capture: Resp errCode "0", with the device info, session key, HMAC and encrypted PID. */
    public static Intent capture(Intent request) {
        return answer(request, false);
    }

    /** A capture that failed at the device (no finger placed before the timeout). */
    public static Intent fail(Intent request) {
        return answer(request, true);
    }

    static Intent answer(Intent request, boolean fail) {
        if (!CAPTURE.equals(request.getAction()) || request.getStringExtra("PID_OPTIONS") == null) {
            throw new IllegalArgumentException("not an RD-service capture request: " + request);
        }
        String opts = request.getStringExtra("PID_OPTIONS");
        String counts = " fCount=\"" + opt(opts, "fCount", "1") + "\" fType=\"" + opt(opts, "fType", "0")
                + "\" iCount=\"" + opt(opts, "iCount", "0") + "\" pCount=\"" + opt(opts, "pCount", "0") + "\"";
        String pid = fail
                ? "<PidData><Resp errCode=\"700\" errInfo=\"Capture timed out\"" + counts + " /></PidData>"
                : "<PidData><Resp errCode=\"0\" errInfo=\"Success\"" + counts + " nmPoints=\"38\" qScore=\"72\" />"
                + "<DeviceInfo dpId=\"STANDIN.DEVICE\" rdsId=\"STANDIN.WIN.001\" rdsVer=\"1.0.4\" mi=\"FP100\""
                + " mc=\"" + b64(64) + "\" dc=\"" + UUID.randomUUID() + "\" />"
                // the session key is encrypted with UIDAI's production or pre-production certificate, named by ci
                + "<Skey ci=\"" + (opt(opts, "env", "P").equals("P") ? "20250923" : "20221021") + "\">" + b64(256) + "</Skey>"
                + "<Hmac>" + b64(48) + "</Hmac>"
                + "<Data type=\"" + (opt(opts, "format", "0").equals("1") ? "P" : "X") + "\">" + b64(512) + "</Data></PidData>";
        return new Intent().putExtra("PID_DATA", pid);
    }

    static String opt(String opts, String name, String otherwise) {
        Matcher m = Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(opts);
        return m.find() ? m.group(1) : otherwise;
    }

    static String b64(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Base64.getEncoder().encodeToString(b);
    }
}
