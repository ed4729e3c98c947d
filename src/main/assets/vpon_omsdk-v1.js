// Open Measurement is not used in this build.
