#!/usr/bin/env bash
# Build and test the app with Maven only: no Android SDK, no Gradle.
# Needs root for apt-get (CI and the dev machines run as root).
set -euo pipefail
cd "$(dirname "$0")"

# aapt (v1, Android 10) + framework-res.apk (API 29) compile the resources; unzip opens the AARs.
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null \
    || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q --no-install-recommends \
    aapt android-framework-res unzip
fi

mvn -B -ntp verify
