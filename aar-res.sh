#!/usr/bin/env bash
# Build step: unpacks the classes of each AAR into target/classes; makes with Debian's aapt the R
# classes of the app and the AARs, and resources.ap_, the resource apk that Robolectric loads.
set -e
cd target
mkdir -p classes r
res=() packages=()
for aar in aar/*.aar; do
    dir=${aar%.aar}
    unzip -qo "$aar" -d "$dir"
    unzip -qo "$dir/classes.jar" -d classes
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J r -F resources.ap_
javac -nowarn -d classes $(find r -name R.java)
