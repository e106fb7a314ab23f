# Run by Maven before compiling, with the compile classpath as $1: unpacks the AARs, makes R and
# target/app.ap_ with aapt, and writes the greenDAO entities and DAOs.
set -e
res="-S src/main/res"
for aar in target/aar/*.aar; do
  dir=${aar%.aar}
  unzip -qo "$aar" -d "$dir"
  unzip -qo "$dir/classes.jar" -d target/classes
  [ ! -d "$dir/res" ] || res="$res -S $dir/res"
done
mkdir -p target/gen
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  $res -F target/app.ap_ -J target/gen --extra-packages android.support.v7.appcompat
java -cp "$1" src/build/DaoSchema.java target/gen > /dev/null
