# Unpacks the AARs' classes, has aapt make R and the resources, and points Robolectric at them.
set -e
cd target
mkdir -p gen classes test-classes/com/android/tools
for aar in dependency/*.aar; do
  dir=${aar%.aar}
  mkdir -p $dir && (cd $dir && jar xf ../../$aar)
  for jar in $dir/classes.jar $dir/libs/*.jar; do
    if [ -f $jar ]; then (cd classes && jar xf ../$jar && rm -f META-INF/MANIFEST.MF); fi
  done
  if [ -d $dir/res ]; then
    find $dir/res -path '*/values*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} +
    res="$res -S $dir/res"
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml)"
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${packages#:} -J gen -F resources.ap_
javac -nowarn -d classes $(find gen -name R.java)
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.prisaza.fakecalls\n' \
  $PWD/resources.ap_ $PWD/../src/main/AndroidManifest.xml > test-classes/com/android/tools/test_config.properties
