#!/usr/bin/env bash
# One command from a clean checkout: install the Debian tools if missing, then build and test.
# Extra arguments go to Maven (e.g. src/build/build.sh -Dtest=StartTest).
set -euo pipefail
cd "$(dirname "$0")/../.."
need=()
command -v aapt >/dev/null || need+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
command -v unzip >/dev/null || need+=(unzip)
if [ ${#need[@]} -gt 0 ]; then
  sudo=""; [ "$(id -u)" -eq 0 ] || sudo=sudo
  $sudo apt-get update -q
  DEBIAN_FRONTEND=noninteractive $sudo apt-get install -y -q --no-install-recommends "${need[@]}"
fi
# -ntp instead of -q: -q would also hide Surefire's "Tests run:" summary.
exec mvn -B -ntp test "$@"
