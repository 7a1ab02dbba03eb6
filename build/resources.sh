#!/usr/bin/env bash
# Puts the classes of every unpacked AAR on the class path (target/classes), makes R for the app and
# for each AAR that has resources with Debian's aapt, and the resource file that Robolectric reads.
set -euo pipefail
base=$1
target=$base/target
aars=$target/aar
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res=(-S "$base/src/main/res")
packages=()
for aar in $(find "$aars" -name '*.aar' | sort); do
    dir=${aar%.aar}
    [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
    manifest=$dir/AndroidManifest.xml
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qqo "$jar" -d "$target/classes"
    done
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)")
    fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    -F "$target/resources.ap_" --extra-packages "$extra"
# The backend stand-in's TLS key and certificate, for every host that stubs/hosts names; the tests'
# JVM trusts this store (javax.net.ssl.trustStore in the pom).
if [ ! -f "$target/backend.p12" ]; then
    names=$(sed -n 's/^127\.0\.0\.1 //p' "$base/stubs/hosts" | tr ' ' '\n' | sed 's/^/dns:/' | paste -sd, -)
    keytool -genkeypair -keystore "$target/backend.p12" -storetype PKCS12 -storepass backend -alias backend \
        -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend.example -ext "SAN=$names" >/dev/null
fi
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.rentenix.shopsave
PROPS
