#!/usr/bin/env bash
# Starts the app under Robolectric as a device would and prints its screen (see README.md).
set -euo pipefail
cd "$(dirname "$0")"
mvn -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false "$@" 2>&1 \
  | grep -vE '^\[Robolectric\] WARN|^Invalid ID 0x00000000|^aapt: |^fix-aar-res:|^stage-sources:|^caution: excluded'
