#!/usr/bin/env bash
# Unpacks the AAR dependencies (copied to target/aars by maven-dependency-plugin), puts their
# classes on the class paths and runs aapt over the app's and the libraries' resources, which
# gives target/generated-sources/r (R.java) and target/resources.ap_ (read by Robolectric).
set -euo pipefail
framework=$1
t=target
mkdir -p $t/aar $t/classes $t/test-aar-classes $t/generated-sources/r
res_args=()
packages=()
for scope in compile runtime test; do
  [ -d $t/aars/$scope ] || continue
  for aar in $t/aars/$scope/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar/$name
    if [ ! -d "$dir" ]; then
      unzip -qo "$aar" -d "$dir"
      dest=$t/classes
      [ $scope = test ] && dest=$t/test-aar-classes
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $dest
      done
    fi
    if [ $scope != test ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
      res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res_args[@]}" --extra-packages "$extra" \
  -J $t/generated-sources/r -F $t/resources.ap_
