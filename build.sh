#!/usr/bin/env bash
# Installs aapt2 (package aapt), API 29 framework-res and unzip if missing, then runs Maven.
# Usage: ./build.sh [maven args...]   (default: -B test)
set -euo pipefail
cd "$(dirname "$0")"
need=()
command -v aapt2 >/dev/null 2>&1 || need+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
command -v unzip >/dev/null 2>&1 || need+=(unzip)
if [ ${#need[@]} -gt 0 ]; then
  SUDO=""; [ "$(id -u)" -eq 0 ] || SUDO="sudo"
  export DEBIAN_FRONTEND=noninteractive
  $SUDO apt-get update -q
  $SUDO apt-get install -y -q --no-install-recommends "${need[@]}"
fi
if [ $# -eq 0 ]; then set -- -B test; fi
exec mvn "$@"
